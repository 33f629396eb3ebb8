/*
 * Shows the splash layout and fades in the logo using the appear animation, with its duration set
 * to 500 ms. After 2000 ms it runs SplashNavigator through a Handler created on the main thread in
 * onCreate, so the runnable also runs on that thread.
 */
package com.rentavik.dating.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.rentavik.dating.fundate.R;

import unnamed.SplashNavigator;

public class SplashScreen extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        Animation logoAppear = AnimationUtils.loadAnimation(this, R.anim.appear);
        logoAppear.setDuration(500);
        ImageView logo = (ImageView) findViewById(R.id.ivLogo);
        logo.startAnimation(logoAppear);
        logo.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new SplashNavigator(this), 2000);
    }
}
