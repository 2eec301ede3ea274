// Stand-in for the GDT ad SDK (not served): one native ad. Stand-in ads are plain placeholders (title and
// description, no image); their exposures and clicks are only recorded in EVENTS.
package com.qq.e.gdtnativead;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTNativeAdDataRef {

    /** "exposure:" or "click:" followed by the ad's title, in order */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private final String title;
    private final String desc;
    private final String imgUrl;

    public GDTNativeAdDataRef(String title, String desc, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /** the ad's picture, or null when it has none */
    public String getImgUrl() {
        return imgUrl;
    }

    public void onExposured(View view) {
        EVENTS.add("exposure:" + title);
    }

    public void onClicked(View view) {
        EVENTS.add("click:" + title);
    }
}
