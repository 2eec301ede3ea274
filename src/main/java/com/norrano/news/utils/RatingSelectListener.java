/*
 * Click handler for a five-star rating dialog. A star click redraws all five stars, stores the
 * rating as a string in slot 0 of the caller's values list and shows the matching description;
 * text1 closes the dialog and hands values to the callback, text2 only closes it.
 */
package com.norrano.news.utils;

import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;

import java.util.List;

final class RatingSelectListener implements OnClickListener {
	final View starOne;
	final View starTwo;
	final View starThree;
	final View starFour;
	final View starFive;
	/**
	 * Shared with the caller and passed to the callback as is; slot 0 holds "1" to "5" once a star
	 * is clicked.
	 */
	final List values;
	final OkCallback callback;
	final TextView descriptionView;
	final List descriptions;

	RatingSelectListener(View starOne, View starTwo, View starThree,
			View starFour, View starFive, List values, OkCallback callback,
			TextView descriptionView, List descriptions) {
		this.starOne = starOne;
		this.starTwo = starTwo;
		this.starThree = starThree;
		this.starFour = starFour;
		this.starFive = starFive;
		this.values = values;
		this.callback = callback;
		this.descriptionView = descriptionView;
		this.descriptions = descriptions;
	}

	@Override
	public void onClick(View v) {
		// Indexes descriptions: star_N sets N-1, so descriptions needs five entries; an unmatched
		// id keeps 0, writes no rating and shows the first description.
		int type = 0;
		switch (v.getId()) {
		// Closes the dialog before calling back, so the callback gets the last rating chosen, or
		// whatever the caller put in slot 0 if no star was clicked.
		case android.R.id.text1: {
			DialogUtils2.alertDialog.dismiss();
			callback.doOk(values);
			return;
		}
		case android.R.id.text2: {
			DialogUtils2.alertDialog.dismiss();
			return;
		}
		case R.id.star_1: {
			// Each star case sets all five backgrounds, so no drawable from an earlier selection
			// is left behind.
			starOne.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starTwo.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starThree.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starFour.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starFive.setBackgroundResource(R.drawable.ic_newspool_star_slt);
			// values must hold at least one element or set(0) throws.
			values.set(0, "1");
			type = 0;
			break;
		}
		case R.id.star_2: {
			starFive.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starTwo.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starThree.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starFour.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starOne.setBackgroundResource(R.drawable.ic_newspool_star_slt);
			values.set(0, "2");
			type = 1;
			break;
		}
		case R.id.star_3: {
			starOne.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starFive.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starThree.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starFour.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starTwo.setBackgroundResource(R.drawable.ic_newspool_star_slt);
			values.set(0, "3");
			type = 2;
			break;
		}
		case R.id.star_4: {
			starOne.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starTwo.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starFive.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starFour.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starThree.setBackgroundResource(R.drawable.ic_newspool_star_slt);
			values.set(0, "4");
			type = 3;
			break;
		}
		case R.id.star_5: {
			starFive.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starTwo.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starThree.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starOne.setBackgroundResource(R.drawable.ic_newspool_star_selt);
			starFour.setBackgroundResource(R.drawable.ic_newspool_star_slt);
			values.set(0, "5");
			type = 4;
			break;
		}
		}
		// Example: star_3 shows the rating_value text followed by descriptions.get(2), parsed as
		// HTML so markup in either part is rendered.
		descriptionView.setText(Html.fromHtml(AppApplication.getApp()
				.getString(R.string.rating_value) + (String) descriptions.get(type)));
	}

}
