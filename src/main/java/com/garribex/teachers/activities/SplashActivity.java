/*
 * Chooses the first screen from the stored session: a non-empty access_token opens HomeActivity,
 * otherwise BaseUrlSelectionActivity opens. The splash then finishes at once, so back never
 * returns to it.
 */
package com.garribex.teachers.activities;

import android.content.Intent;
import android.os.Bundle;

import com.garribex.teachers.R;
import com.garribex.teachers.Utils.SessionManager;

/**
 * Launcher: opens HomeActivity when an access token is stored, else the school selection.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent intent;
        if (!SessionManager.getStringPref("access_token", this).equals("")) {
            intent = new Intent(SplashActivity.this, HomeActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, BaseUrlSelectionActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
