/*
 * Declares two empty-view setters: a public one and an internal one that reaches the superclass
 * behaviour.
 */
package com.example.kstxservice.ui.custviews.PullToRefreshScrollView.internal;

import android.view.View;

/**
 *
 * Interface that allows controlling the behaviour of setEmptyView(). No operation besides what is
 * handled by the super class
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
