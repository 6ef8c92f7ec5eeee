package com.evretix.ui.activity;

import android.support.v4.app.Fragment;

import com.evretix.ui.base.SingleFragmentActivity;
import com.evretix.ui.fragment.HistoricalPicksFragment;

/**
 * Hosts a single HistoricalPicksFragment, which loads the picks of the selected sport.
 */
public class HistoricalPicksActivity extends SingleFragmentActivity {
	public HistoricalPicksActivity() {
		super("Historical Picks");
	}

	@Override
	protected Fragment createFragment() {
		return new HistoricalPicksFragment();
	}
}
