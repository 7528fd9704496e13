/*
 * Holds one process-wide instance whose HashMap lets one component store an object under a string
 * key with setData and another fetch it with getData. Entries and the context stay in place until
 * remove or removeMapData clears them.
 */
package com.example.kstxservice.constans;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 充当中介 中转
 */

public class IntermediateBond {
    public static final String STORY="story";
    public static final String PHOTO="photo";
    public static final String VIDEO="video";
    public static final String EBOOK="ebook";
    public static final String FAMILY_TREE="family_tree";
    public Context context;
    Map<String, Object> map = new HashMap<>();
    private static IntermediateBond intermediateBond;

    public static IntermediateBond getInstance() {
        if (intermediateBond == null) {
            intermediateBond = new IntermediateBond();
        }
        return intermediateBond;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns null both for a missing key and for a key that was stored with a null value.
     */
    public Object getData(String data) {
        Object tempData = null;
        Object da = map.get(data);
        if(null !=da)
        {
            tempData = da;
        }
        return tempData;
    }

    public void remove(String data) {
        map.remove(data);
    }

    public void setData(String virtualMachineName, Object object) {
        map.put(virtualMachineName, object);
    }

    public void removeMapData() {
        map.clear();
    }
}
