/*
 * Manages the sportsbooks the user's watcher follows: it lists them from the authenticated
 * service, opens AvailableWatcherSportsbooksActivity to add one, shows help text, and removes one
 * on long press. onActivityCreated finds the progress wrapper and list and registers the list for
 * context menus. Every onResume reloads through updateView, which stores the result in
 * mSportsbooks. A delete sends false for the chosen sportsbook and reloads on success.
 */
package com.evretix.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.adapters.WatcherSportsbooksArrayAdapter;
import com.evretix.data.Sportsbook;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.activity.AvailableWatcherSportsbooksActivity;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WatcherSportsbooksSettingsFragment extends BaseFragment {
	private ListView mListView;

	/**
	 * Replaced on each successful load; context-menu positions index straight into it, since the
	 * adapter is built on this same list.
	 */
	private ArrayList<Sportsbook> mSportsbooks;
	private ProgressWrapper mProgressWrapper;

	public WatcherSportsbooksSettingsFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_settings_active_watcher,
				container, false);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Every row gets the delete menu; this list has no header rows.
		if (v.getId() == R.id.list) {
			getActivity().getMenuInflater().inflate(R.menu.menu_list_context,
					menu);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_delete:
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			int index = info.position;
			// The position maps one to one onto mSportsbooks because the adapter holds exactly
			// that list.
			Sportsbook sportsbook = mSportsbooks.get(index);

			Callback deleteCallback = new Callback() {
				@Override
				public void success(Object result, Response response) {
					updateView();
				}

				@Override
				public void failure(RetrofitError error) {
					logError(error.getMessage());
				}
			};

			// Sends false for the sportsbook's id; success reloads the list through updateView,
			// while failure only logs and leaves the row in place.
			DataHelper.getAuthenticatedService(getActivity())
					.setWatcherSportsbook(sportsbook.getSportsbookId(), false,
							new CancelableCallback(deleteCallback, this));
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Enables the add and help actions handled in onOptionsItemSelected.
		setHasOptionsMenu(true);

		mProgressWrapper = (ProgressWrapper) getActivity().findViewById(
				R.id.progressWrapper);

		mListView = (ListView) findViewById(R.id.list);
		registerForContextMenu(mListView);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu items for use in the action bar
		inflater.inflate(R.menu.menu_add, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_new:
			Intent intent = new Intent(getActivity(),
					AvailableWatcherSportsbooksActivity.class);
			// When this fragment comes back to the front, onResume reloads the list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.action_help:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setMessage(R.string.linewatcher_info).setTitle("Help");

			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// User clicked OK button
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}

		// Handled cases still return the superclass result.
		return super.onOptionsItemSelected(item);
	}

	public void updateView() {
		// Hides content during the request; it needs onActivityCreated to have set the wrapper and
		// list, which the lifecycle does before onResume calls this.
		mProgressWrapper.setContentShown(false, false);

		Callback sportsbooksCallback = new Callback() {

			@Override
			public void success(Object result, Response response) {
				mSportsbooks = (ArrayList<Sportsbook>) result;

				WatcherSportsbooksArrayAdapter adapter = new WatcherSportsbooksArrayAdapter(
						getActivity(), R.layout.list_item_watcher_sportsbook,
						mSportsbooks);

				mListView.setAdapter(adapter);

				// The second argument is true when no sportsbooks came back, and failure below
				// passes true as well.
				mProgressWrapper.setContentShown(true, mSportsbooks.size() == 0);
			}

			@Override
			public void failure(RetrofitError error) {
				logError(error.getMessage());

				mProgressWrapper.setContentShown(true, true);
			}
		};

		CancelableCallback callback = new CancelableCallback(sportsbooksCallback, this);
		DataHelper.getAuthenticatedService(getActivity())
				.listWatcherSportsbooks(callback);
	}
}
