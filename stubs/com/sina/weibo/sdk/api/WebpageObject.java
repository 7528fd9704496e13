// Stand-in for the Weibo SDK 4.x (not served by any registry here): a link card in a Weibo post.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
