/*
 * Runs clearListCache as soon as it is created, only printing a message on failure, then closes
 * itself.
 */
package com.rentavik.dating.activity;

import android.os.Bundle;

public class ExitScreen extends BaseActivity {

	@Override
	public void onCreate (final Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		
		try {
			clearListCache ();
		} catch (Exception e) {
			System.out.println ("ERROR WHEN TRY EXIT");
		}
		
		finish ();
	}
}
