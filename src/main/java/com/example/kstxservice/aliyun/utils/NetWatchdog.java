/*
 * Tracks connectivity by registering a receiver for the platform's connectivity broadcast and
 * comparing each reading with the last one. startWatch records the current state before it
 * registers, so the first broadcast reports a change only if one really happened. Each startWatch
 * should be paired with a stopWatch. The listener hears only about transitions, and a reconnect
 * always passes true.
 */
package com.example.kstxservice.aliyun.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络断开和恢复（如上传时断网暂停、来网继续）。
 */
public class NetWatchdog {
    private final Context context;
    private NetConnectedListener netConnectedListener;
    private boolean connected;
    private boolean watching;

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean nowConnected = isConnected();
            // A broadcast whose state matches the last reading, such as a switch between networks
            // with no gap, produces no callback.
            if (netConnectedListener != null && nowConnected != connected) {
                if (nowConnected) {
                    netConnectedListener.onReNetConnected(true);
                } else {
                    netConnectedListener.onNetUnConnected();
                }
            }
            // The reading is stored even when no listener is set, so a listener added later
            // compares against the latest state.
            connected = nowConnected;
        }
    };

    public NetWatchdog(Context context) {
        // The application context lives for the whole process, so the registration keeps no
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    public void setNetConnectedListener(NetConnectedListener netConnectedListener) {
        this.netConnectedListener = netConnectedListener;
    }

    public void startWatch() {
        connected = isConnected();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        watching = true;
    }

    public void stopWatch() {
        // The flag prevents a second unregister, which the platform rejects with
        // IllegalArgumentException.
        if (watching) {
            context.unregisterReceiver(receiver);
            watching = false;
        }
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no active network, info is null and the result is treated as disconnected.
        return info != null && info.isConnected();
    }
}
