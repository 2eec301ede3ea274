// Stand-in for the Umeng analytics SDK (not served): statistics are not rebuilt; calls are only recorded in
// CALLS.
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsConfig {

    /** the calls made, in order: "setChannel:<channel>" */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Only records the call; Umeng's SDK uses the channel in its reports.
     */
    public static void setChannel(String channel) {
        CALLS.add("setChannel:" + channel);
    }
}
