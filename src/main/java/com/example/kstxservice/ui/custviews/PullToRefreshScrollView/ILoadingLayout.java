/*
 * Declares the setters that a pull-to-refresh header or footer exposes for its typeface, its
 * loading drawable and the labels for the pull, release, refreshing and last-updated states. It
 * holds no state or logic, so each implementer decides how the values are drawn.
 */
package com.example.kstxservice.ui.custviews.PullToRefreshScrollView;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Every setter returns void, so the calls cannot be chained and each label is set separately.
 */
public interface ILoadingLayout {

	/**
	 * Allows you to set a Typeface which will be used wherever the Pull-To-Refresh
	 * View needs text.
	 * 
	 * @param tf - Typeface to be used
	 */
	public void setTextTypeface(Typeface tf);
	
	/**
	 * Override the drawable which will be used for the Loading animation in
	 * the Header and Footer. Generally you will not need this, as there is a
	 * default loading animation.
	 * 
	 * @param loadingDrawable - Drawable to be used
	 */
	public void setLoadingDrawable(Drawable loadingDrawable);
	
	/**
	 * Set the label text displayed when the user needs to Pull to Refresh.
	 * 
	 * @param pullLabel - Label to display
	 */
	public void setPullLabel(CharSequence pullLabel);
	
	/**
	 * Set the label text displayed when the view is refreshing.
	 * 
	 * @param refreshingLabel - Label to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);
	
	/**
	 * Set the label text displayed when the user has pulled enough to release
	 * the refresh.
	 * 
	 * @param releaseLabel - Label to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel); 
	

	/**
	* Set the label text to display when the user has last updated the
	* refreshing data.
	*
	* @param lastUpdatedLabel - Label to display
	*/
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

}
