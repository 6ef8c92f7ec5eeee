package com.evretix.ui.activity;

import android.support.v4.app.Fragment;

import com.evretix.ui.base.SingleFragmentActivity;
import com.evretix.ui.fragment.FuturesFragment;

/**
 * Hosts a single FuturesFragment, which reads the "futureid" extra from this activity's intent.
 */
public class FuturesActivity extends SingleFragmentActivity {
	public FuturesActivity() {
		super("Futures");
	}

	@Override
	protected Fragment createFragment() {
		return new FuturesFragment();
	}
}
