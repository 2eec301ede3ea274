/*
 * Back button handler for MierRegisterActivity: in step two it hides the step two layout and shows
 * step one again; otherwise it performs a normal back.
 */
package com.norrano.news;

import android.view.View;

class MierRegisterBackClickListener implements View.OnClickListener {

    final MierRegisterActivity activity;

    MierRegisterBackClickListener(MierRegisterActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {

        if (activity.isStepTwo) {
            activity.stepTwoLayout.setVisibility(View.GONE);
            activity.showStepOne();
        } else {
            activity.onBackPressed();
        }
    }
}
