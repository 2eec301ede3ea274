/*
 * Plain data holder with a getter and setter per field plus a nested AdConfig. Nothing is checked,
 * so lists and strings stay null when the response leaves them out, and booleans read as false.
 */
package com.norrano.news.bean;

import java.util.List;

/**
 * 启动配置：应用互推开关、底部首发栏、开屏广告和各处的服务端图片
 */
public class AppAllImgControl {

	/**
	 * Filled like the other fields; this class never interprets it.
	 */
	private String error;
	/**
	 * Defaults to false, so a missing value reads as switched off.
	 */
	private boolean apphutui_control;
	private boolean lunchBottomControl;
	/** 底部首发栏的图片地址 */
	private List<String> firstChannelList;
	/**
	 * Null when the response has no ad section, so check it before reading switch_btn or ad_ids.
	 */
	private AdConfig adConfig;
	/** 启动页、签到页头部和签到小助手的图片地址 */
	private String lunchImg;
	private String signHeadImg;
	private String signAdjutantImg;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public boolean isApphutui_control() {
		return apphutui_control;
	}

	public void setApphutui_control(boolean apphutui_control) {
		this.apphutui_control = apphutui_control;
	}

	public boolean isLunchBottomControl() {
		return lunchBottomControl;
	}

	public void setLunchBottomControl(boolean lunchBottomControl) {
		this.lunchBottomControl = lunchBottomControl;
	}

	public List<String> getFirstChannelList() {
		return firstChannelList;
	}

	public void setFirstChannelList(List<String> firstChannelList) {
		this.firstChannelList = firstChannelList;
	}

	public AdConfig getAdConfig() {
		return adConfig;
	}

	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}

	public String getLunchImg() {
		return lunchImg;
	}

	public void setLunchImg(String lunchImg) {
		this.lunchImg = lunchImg;
	}

	public String getSignHeadImg() {
		return signHeadImg;
	}

	public void setSignHeadImg(String signHeadImg) {
		this.signHeadImg = signHeadImg;
	}

	public String getSignAdjutantImg() {
		return signAdjutantImg;
	}

	public void setSignAdjutantImg(String signAdjutantImg) {
		this.signAdjutantImg = signAdjutantImg;
	}

	/**
	 * 广告配置：开屏广告开关和打开的广告位
	 */
	public static class AdConfig {

		/**
		 * False by default, so a missing switch leaves the ad off.
		 */
		private boolean switch_btn;
		/**
		 * May be null or empty; this class treats both the same, as no ids.
		 */
		private List<String> ad_ids;

		public boolean isSwitch_btn() {
			return switch_btn;
		}

		public void setSwitch_btn(boolean switch_btn) {
			this.switch_btn = switch_btn;
		}

		public List<String> getAd_ids() {
			return ad_ids;
		}

		public void setAd_ids(List<String> ad_ids) {
			this.ad_ids = ad_ids;
		}
	}
}
