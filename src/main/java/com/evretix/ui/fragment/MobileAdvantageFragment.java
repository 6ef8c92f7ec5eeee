/*
 * Shows the Mobile Advantage purchase screen. Its button asks MainActivity to buy the
 * subscription, and it is disabled and relabeled Purchased whenever DataHelper reports that
 * signals are available.
 */
package com.evretix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evretix.R;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.activity.MainActivity;
import com.evretix.ui.base.BaseFragment;
import com.evretix.util.Common;

public class MobileAdvantageFragment extends BaseFragment implements View.OnClickListener {
	private Button btnPurchaseMobile;

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mobile_advantage,container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(false);
		getActionBar().setTitle("Mobile Advantage");
		btnPurchaseMobile = (Button) getActivity().findViewById(R.id.btnPurchaseMobile);
		btnPurchaseMobile.setOnClickListener(this);
		if(DataHelper.getHasSignals(getActivity())) {
			btnPurchaseMobile.setEnabled(false);
			btnPurchaseMobile.setText("Purchased");
		}
	}

	/**
	 * Re-runs the purchased check for callers outside the lifecycle. It can only disable the
	 * button and never re-enables it.
	 */
	public void Refresh() {
		if(DataHelper.getHasSignals(getActivity())) {
			btnPurchaseMobile.setEnabled(false);
			btnPurchaseMobile.setText("Purchased");
		}
	}

	/**
	 * Passes the product id and the ordinal of MOBILE_ADVANTAGE_SUB. The hosting activity must be
	 * a MainActivity, or the cast fails.
	 */
	@Override
	public void onClick(View v) {
		((MainActivity)getActivity()).PurchaseSubscription("siapp_mobile_advantage_sub", Common.BILLING_TYPE.MOBILE_ADVANTAGE_SUB.ordinal(), 0);
	}
}
