package com.example.kstxservice.interfaces.storyjs;

import com.example.kstxservice.ui.MyStoreHtmlActivity;

public abstract class StoryPageFieldI$$CC {
	/**
	 * Writes a static field, so the value is shared by every MyStoreHtmlActivity instance.
	 */
	public static void setAddModel$$STATIC$$(String addModel){
		MyStoreHtmlActivity.addModel = addModel;
	};
}
