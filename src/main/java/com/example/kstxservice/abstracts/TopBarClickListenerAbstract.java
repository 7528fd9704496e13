/*
 * Adapter giving TopBarClickListener empty left and right button handlers, so subclasses override
 * only those they use.
 */
package com.example.kstxservice.abstracts;

import com.example.kstxservice.interfaces.TopBarClickListener;

public abstract class TopBarClickListenerAbstract implements TopBarClickListener {

    @Override
    public void leftBtnClick() {

    }

    @Override
    public void rightBtnClick() {

    }
}
