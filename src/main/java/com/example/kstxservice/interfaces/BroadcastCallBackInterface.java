/*
 * One-method hook that hands a broadcast's Context and Intent to whoever implements it.
 */
package com.example.kstxservice.interfaces;

import android.content.Context;
import android.content.Intent;

public interface BroadcastCallBackInterface {
    public void labelOnReceive(Context context, Intent intent);
}
