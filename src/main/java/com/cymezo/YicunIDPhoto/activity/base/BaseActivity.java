/*
 * Subclasses call super.onCreate first, which turns the up arrow on. With a theme that has no
 * action bar, the call is skipped.
 */
package com.cymezo.YicunIDPhoto.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * A screen with the up button in its action bar, so android.R.id.home reaches
 * onOptionsItemSelected.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
