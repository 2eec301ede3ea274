/*
 * A process-wide table of ad-position switches: a lazily created singleton maps each position id
 * to an open flag, and a position that was never set reads as closed.
 */
package com.norrano.news.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告位开关：启动配置打开的广告位才放广告，配置里没有的广告位关闭
 */
public class AdManager {

	private static AdManager instance;

	private final Map<String, Boolean> adOpen = new HashMap<String, Boolean>();

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public synchronized void setAdOpen(String positionId, boolean open) {
		adOpen.put(positionId, open);
	}

	public synchronized boolean getAdOpen(String positionId) {
		Boolean open = adOpen.get(positionId);
		// An unknown id gives false, e.g. getAdOpen("x") before setAdOpen has ever been called for
		// "x".
		return open != null && open;
	}
}
