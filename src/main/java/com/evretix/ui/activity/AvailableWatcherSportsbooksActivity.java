/*
 * Gives SingleFragmentActivity its toolbar title and the fragment to show.
 */
package com.evretix.ui.activity;

import android.support.v4.app.Fragment;

import com.evretix.ui.base.SingleFragmentActivity;
import com.evretix.ui.fragment.AvailableWatcherSportsbooksFragment;

/**
 * Hosts a single AvailableWatcherSportsbooksFragment.
 */
public class AvailableWatcherSportsbooksActivity extends SingleFragmentActivity {
	public AvailableWatcherSportsbooksActivity() {
		super("Available Sportsbooks");
	}

	@Override
	protected Fragment createFragment() {
		// Called only on first creation; after recreation the restored fragment stays.
		return new AvailableWatcherSportsbooksFragment();
	}
}
