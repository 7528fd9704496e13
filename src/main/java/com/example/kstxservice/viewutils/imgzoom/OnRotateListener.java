/*
 * Callback receiving a rotation angle and the centre point it turns about.
 */
package com.example.kstxservice.viewutils.imgzoom;

interface OnRotateListener {
    void onRotate(float degrees, float centerX, float centerY);
}
