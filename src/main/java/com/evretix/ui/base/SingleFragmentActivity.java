/*
 * Base for the app's one-screen activities: a subclass passes its toolbar title to the constructor
 * and builds its fragment in createFragment, which onCreate adds to the container on a fresh start
 * only.
 */
package com.evretix.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.evretix.R;

/**
 * Hosts a single fragment under a toolbar with the given title; Up finishes the activity.
 */
public abstract class SingleFragmentActivity extends ActionBarActivity {
	private final String mTitle;

	protected SingleFragmentActivity(String title) {
		mTitle = title;
	}

	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_fragment);
		Toolbar toolbar = (Toolbar)findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(mTitle);
		getSupportActionBar().setHomeButtonEnabled(true);
		// After a restore, the fragment manager brings back the earlier fragment itself, so adding
		// one here would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, createFragment()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Finishing returns to whichever screen started this activity rather than to a fixed
			// parent.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
