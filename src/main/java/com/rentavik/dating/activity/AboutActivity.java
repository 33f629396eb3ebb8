package com.rentavik.dating.activity;

import android.os.Bundle;
import android.view.View;

import com.rentavik.dating.fundate.R;

/**
 * The about screen: the app's name and text, and a back button.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        finish();
        slideInLeft();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.bBack) {
            finish();
            slideInLeft();
        }
    }
}
