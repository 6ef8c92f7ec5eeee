/*
 * Supplies SingleFragmentActivity's toolbar title and the fragment it shows.
 */
package com.evretix.ui.activity;

import android.support.v4.app.Fragment;

import com.evretix.ui.base.SingleFragmentActivity;
import com.evretix.ui.fragment.TeamSportsFragment;

/**
 * Hosts a single TeamSportsFragment.
 */
public class TeamSportsActivity extends SingleFragmentActivity {
	public TeamSportsActivity() {
		super("Sports");
	}

	@Override
	protected Fragment createFragment() {
		// Used only on first creation; a recreated activity keeps its restored fragment.
		return new TeamSportsFragment();
	}
}
