/*
 * Click listener that keeps its MineFragment but does nothing on click.
 */
package com.norrano.news.forum;

import android.view.View;

class NoopClickListener implements View.OnClickListener {

	final MineFragment owner;

	NoopClickListener(MineFragment mineFragment) {
		this.owner = mineFragment;
	}

	@Override
	public void onClick(View v) {
	}

}
