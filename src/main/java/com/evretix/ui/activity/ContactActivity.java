package com.evretix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.evretix.R;
import com.evretix.ui.fragment.ContactFragment;

/**
 * Hosts a single ContactFragment.
 */
public class ContactActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_fragment);
		Toolbar toolbar = (Toolbar)findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Contact");
		getSupportActionBar().setHomeButtonEnabled(true);
		if (findViewById(R.id.container) != null) {
			// After recreation the fragment manager restores the existing fragment, so adding
			// again would stack a duplicate.
			if (savedInstanceState == null) {
				ContactFragment contactFragment = new ContactFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.container, contactFragment).commit();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Up finishes this activity instead of rebuilding a parent.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
