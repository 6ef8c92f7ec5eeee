package com.evretix.ui.activity;

import android.support.v4.app.Fragment;

import com.evretix.ui.base.SingleFragmentActivity;
import com.evretix.ui.fragment.GameDetailsFragment;

/**
 * Hosts a single GameDetailsFragment for the event id passed in the "eventid" extra.
 */
public class GameDetailsActivity extends SingleFragmentActivity {
	public GameDetailsActivity() {
		super("Game Details");
	}

	@Override
	protected Fragment createFragment() {
		// getInt gives 0 when the key is absent, but the intent must carry extras or this line
		// throws.
		GameDetailsFragment gameDetailsFragment = new GameDetailsFragment();
		gameDetailsFragment.setEventId(getIntent().getExtras().getInt("eventid"));
		return gameDetailsFragment;
	}
}
