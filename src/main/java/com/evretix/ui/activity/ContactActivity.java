/*
 * Supplies SingleFragmentActivity's title and the fragment it shows.
 */
package com.evretix.ui.activity;

import android.support.v4.app.Fragment;

import com.evretix.ui.base.SingleFragmentActivity;
import com.evretix.ui.fragment.ContactFragment;

/**
 * Hosts a single ContactFragment.
 */
public class ContactActivity extends SingleFragmentActivity {
	public ContactActivity() {
		super("Contact");
	}

	@Override
	protected Fragment createFragment() {
		// Used only on first creation; a recreated activity keeps its restored fragment.
		return new ContactFragment();
	}
}
