/*
 * Gives every MyTopBarClickListener callback an empty body, so a subclass overrides only the
 * clicks it needs and the rest do nothing.
 */
package com.example.kstxservice.ui.panel;

/**
 * It is abstract only to require a subclass; it declares no abstract methods of its own.
 */
public abstract class MyTopBarClickListenerAbstract implements MyTopBarClickListener {
    @Override
    public void leftLayoutClick() {

    }

    @Override
    public void leftImgClick() {

    }

    @Override
    public void leftTextClick() {

    }

    @Override
    public void middleLayoutClick() {

    }

    @Override
    public void middleLeftTextClick() {

    }

    @Override
    public void middleImgClick() {

    }

    @Override
    public void middleRightTextClick() {

    }

    @Override
    public void rightLayoutClick() {

    }

    @Override
    public void rightImgClick() {

    }

    @Override
    public void rightTextClick() {

    }

}
