/*
 * Click handler for the login button: opens LoginActivity. Starting it through the fragment means
 * any startActivity override in MineFragment applies.
 */
package com.norrano.news.forum;

import android.content.Intent;
import android.view.View;

import com.norrano.news.LoginActivity;

/**
 * 点击登录按钮
 */
class LoginStartListener implements View.OnClickListener {
    final MineFragment owner;

    LoginStartListener(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), LoginActivity.class);
        owner.startActivity(intent);
    }
}
