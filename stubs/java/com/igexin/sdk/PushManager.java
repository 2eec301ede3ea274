// Stand-in for the Getui push SDK (not served): push is not rebuilt; calls are only recorded in CALLS.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushManager {

    /** the calls made, in order ("turnOnPush", "turnOffPush") */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void turnOnPush(Context context) {
        CALLS.add("turnOnPush");
    }

    public void turnOffPush(Context context) {
        CALLS.add("turnOffPush");
    }
}
