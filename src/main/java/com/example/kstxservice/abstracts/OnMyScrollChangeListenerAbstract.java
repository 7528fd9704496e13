/*
 * Adapter for OnMyScrollChangeListenerI with empty X and Y callbacks, so a subclass overrides only
 * the axis it handles.
 */
package com.example.kstxservice.abstracts;

import android.view.View;

import com.example.kstxservice.interfaces.OnMyScrollChangeListenerI;

public abstract class OnMyScrollChangeListenerAbstract implements OnMyScrollChangeListenerI {

    @Override
    public void onScrollChangeX(View holder, float nowX, float oldX, float distance) {

    }

    @Override
    public void onScrollChangeY(View holder, float nowY, float oldY, float distance) {

    }
}
