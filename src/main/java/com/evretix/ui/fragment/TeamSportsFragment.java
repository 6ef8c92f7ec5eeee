/*
 * Lists the sports from the authenticated service and, when one is tapped, starts TeamListActivity
 * with that sport's id. onActivityCreated finds the progress wrapper and list and registers this
 * fragment as the click listener. Every onResume reloads through updateView, whose callback stores
 * the sports in mSports and shows them in the platform's simple one-line rows.
 */
package com.evretix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.data.Sport;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.activity.TeamListActivity;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TeamSportsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private ListView mListSports;

	/**
	 * Set by the latest successful load; onItemClick maps a row position straight into this list,
	 * which holds because the adapter is built on the same list with no extra rows.
	 */
	private ArrayList<Sport> mSports;
	private ProgressWrapper mProgressWrapper;

	public TeamSportsFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.layout_single_list, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(false);

		mProgressWrapper = (ProgressWrapper) getActivity().findViewById(
				R.id.progressWrapper);
		getActionBar().setTitle("Sports");

		mListSports = (ListView) getActivity().findViewById(R.id.list);
		mListSports.setOnItemClickListener(this);
	}

	public void updateView() {
		mProgressWrapper.setContentShown(false, false);

		Callback sportsCallback = new Callback() {

			@Override
			public void success(Object result, Response response) {
				mSports = (ArrayList<Sport>) result;

				// ArrayAdapter shows each sport by its toString text.
				ArrayAdapter adapter = new ArrayAdapter(getActivity(),
						android.R.layout.simple_list_item_1, mSports);

				mListSports.setAdapter(adapter);

				// The second argument is true when no sports came back; failure below passes true
				// as well.
				mProgressWrapper.setContentShown(true, mSports.size() == 0);
			}

			@Override
			public void failure(RetrofitError error) {
				logError(error.getMessage());

				mProgressWrapper.setContentShown(true, true);
			}
		};

		CancelableCallback callback = new CancelableCallback(sportsCallback, this);
		DataHelper.getAuthenticatedService(getActivity()).listSports(callback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Sport sport = mSports.get(position);

		Intent intent = new Intent(getActivity(), TeamListActivity.class);

		Bundle b = new Bundle();
		// TeamListFragment reads this same "sportid" key in its onResume.
		b.putInt("sportid", sport.getSportId());
		intent.putExtras(b);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
