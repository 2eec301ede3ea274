/*
 * Holds the logo, name, description and download button of one recommended app row;
 * ViewUtils.inject fills each field from its @ViewInject id.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;
import com.norrano.news.view.SetRelativeLayout;

/**
 * 推荐应用的adapter holder View
 */
class HutuiHolder {

	@ViewInject(R.id.imgv_hutui_logo)
	ImageView logo;
	@ViewInject(R.id.tv_hutui_name)
	TextView name;
	@ViewInject(R.id.tv_hutui_describe)
	TextView describe;
	@ViewInject(R.id.btn_download)
	SetRelativeLayout downloadButton;

}
