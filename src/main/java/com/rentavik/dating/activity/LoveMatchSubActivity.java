/*
 * Shows the love_match_sub layout and finishes when onClick receives the view with id bBack; other
 * view ids are ignored.
 */
package com.rentavik.dating.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentavik.dating.fundate.R;

public class LoveMatchSubActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_match_sub);
	}
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.bBack:
				finish();
		}
	}
}
