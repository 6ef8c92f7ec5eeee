package com.evretix.ui.activity;

import android.support.v4.app.Fragment;

import com.evretix.ui.base.SingleFragmentActivity;
import com.evretix.ui.fragment.TeamListFragment;

/**
 * Hosts a single TeamListFragment, which reads the "sportid" extra from this activity's intent.
 */
public class TeamListActivity extends SingleFragmentActivity {
	public TeamListActivity() {
		super("Teams");
	}

	@Override
	protected Fragment createFragment() {
		return new TeamListFragment();
	}
}
