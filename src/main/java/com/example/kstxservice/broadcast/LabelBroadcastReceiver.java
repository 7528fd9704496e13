/*
 * Wraps Android broadcast registration and sending around integer target codes, each mapped to one
 * action string from Constants. A component builds the receiver with a callback and a context,
 * then calls registerBroadcast or registerBroadcastByAction, and every matching broadcast is
 * handed to the callback. The static sendBroadcast methods are the sending side, and two of the
 * three attach the NEEDFRESH boolean extra for receivers to read.
 */
package com.example.kstxservice.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;

public class LabelBroadcastReceiver extends BroadcastReceiver {
    public static final int TARGET_VIDEO = 1;
    public static final int TARGET_STORY = 2;
    public static final int TARGET_PHOTO = 3;
    public static final int TARGET_EBOOK = 4;
    public static final int TARGET_FAMILY_TREE = 5;
    public static final int TARGET_PHOTO_COTENT = 6;
    public static final int TARGET_AUDIO = 7;
    BroadcastCallBackInterface broadcastCallBackInterface;
    Context context;

    public LabelBroadcastReceiver() {

    }

    /**
     * Stores the context that both register methods use, so unregistering this receiver has to go
     * through that same context.
     */
    public LabelBroadcastReceiver(BroadcastCallBackInterface broadcastCallBackInterface, Context context) {
        this.broadcastCallBackInterface = broadcastCallBackInterface;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passes the delivered context and intent on unchanged; because one receiver can listen to
        // several actions, the callback has to check intent.getAction() itself.
        broadcastCallBackInterface.labelOnReceive(context, intent);
    }

    /**
     * Registers for exactly one caller-chosen action and returns this, so construction and
     * registration can be chained and the instance kept for unregistering later.
     */
    public LabelBroadcastReceiver registerBroadcastByAction(String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        context.registerReceiver(this, intentFilter);
        return this;
    }
    public void registerBroadcast(int target) {
        IntentFilter intentFilter = new IntentFilter();
        // The story action is added before the switch, so every registration also receives story
        // broadcasts; for example, TARGET_PHOTO listens to both the story and photo actions, and a
        // code with no case, such as TARGET_AUDIO, listens to the story action alone.
        intentFilter.addAction(Constants.STORY_BROADCAST_INTENTFILTER);
        switch (target) {
            case TARGET_VIDEO:
                intentFilter.addAction(Constants.VIDEO_BROADCAST_INTENTFILTER);
                break;
            case TARGET_STORY:
                intentFilter.addAction(Constants.STORY_BROADCAST_INTENTFILTER);
                break;
            case TARGET_PHOTO:
                intentFilter.addAction(Constants.PHOTO_BROADCAST_INTENTFILTER);
                break;
            case TARGET_EBOOK:
                intentFilter.addAction(Constants.EBOOK_BROADCAST_INTENTFILTER);
                break;
            case TARGET_FAMILY_TREE:
                intentFilter.addAction(Constants.FAMILY_TREE_BROADCAST_INTENTFILTER);
                break;
            case TARGET_PHOTO_COTENT:
                intentFilter.addAction(Constants.PHOTO_CONTENT_BROADCAST_INTENTFILTER);
                break;
        }

        context.registerReceiver(this, intentFilter);
    }

    /**
     * 发送广播
     */

    public static void sendBroadcast(int target, Context context,boolean isNeedReresh) {
        Intent intent = new Intent();
        switch (target) {
            case TARGET_VIDEO:
                intent.setAction(Constants.VIDEO_BROADCAST_INTENTFILTER);
                break;
            case TARGET_STORY:
                intent.setAction(Constants.STORY_BROADCAST_INTENTFILTER);
                break;
            case TARGET_PHOTO:
                intent.setAction(Constants.PHOTO_BROADCAST_INTENTFILTER);
                break;
            case TARGET_EBOOK:
                intent.setAction(Constants.EBOOK_BROADCAST_INTENTFILTER);
                break;
            case TARGET_FAMILY_TREE:
                intent.setAction(Constants.FAMILY_TREE_BROADCAST_INTENTFILTER);
                break;
            case TARGET_PHOTO_COTENT:
                intent.setAction(Constants.PHOTO_CONTENT_BROADCAST_INTENTFILTER);
                break;
        }

        // The flag is stored as a boolean under the need_refresh key; for example,
        // sendBroadcast(TARGET_EBOOK, ctx, false) sends the ebook action with need_refresh set to
        // false.
        intent.putExtra(Constants.NEEDFRESH,isNeedReresh);
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Intent intent,Context context,String intentfilter ) {
        // Overwrites any action already on the intent but keeps whatever extras the caller put on
        // it.
        intent.setAction(intentfilter);
        context.sendBroadcast(intent);
    }

    /**
     * Works like the target-based sender called with true, but takes the action string directly,
     * so it can reach actions that have no target code.
     */
    public static void sendBroadcastNeedRefreshData(Context context,String intentfilter) {
        Intent intent = new Intent();
        intent.setAction(intentfilter);
        intent.putExtra(Constants.NEEDFRESH,true);
        context.sendBroadcast(intent);
    }

}
