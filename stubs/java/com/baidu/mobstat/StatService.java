// Stand-in for the Baidu statistics SDK (not served): statistics are not rebuilt; calls are only recorded in
// CALLS.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {

    /** the calls made, in order: "setAppChannel:<channel>" or "onEvent:<id>:<label>:<count>" */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void setAppChannel(Context context, String channel, boolean withManifest) {
        CALLS.add("setAppChannel:" + channel);
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        CALLS.add("onEvent:" + eventId + ":" + label + ":" + count);
    }
}
