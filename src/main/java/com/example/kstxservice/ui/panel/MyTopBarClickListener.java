/*
 * Callbacks through which a MyTopBar reports clicks, one per section, image or text; MyTopBar's
 * handlers call five of them.
 */
package com.example.kstxservice.ui.panel;

public interface MyTopBarClickListener {


    void leftLayoutClick();

    void leftImgClick();

    void leftTextClick();

    void middleLayoutClick();

    void middleLeftTextClick();

    void middleImgClick();

    void middleRightTextClick();

    void rightLayoutClick();

    void rightImgClick();

    void rightTextClick();


}
