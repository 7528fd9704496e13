// Stand-in for the Weibo SDK 4.x (not served by any registry here): what one Weibo share carries.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
