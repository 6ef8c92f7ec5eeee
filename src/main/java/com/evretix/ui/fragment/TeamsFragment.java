/*
 * Shows the user's own teams, fetched from the authenticated service, grouped under sport-name
 * headers, with an action-bar menu to add a team or read help and a long-press menu to remove one.
 * onActivityCreated finds the list, registers it for context menus and turns on the options menu,
 * and onResume reloads through updateView each time the fragment comes back to the front. Deleting
 * clears the team's flag, sends it through updateMyTeam, and on success reloads the list.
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
import com.evretix.adapters.HeaderArrayAdapter;
import com.evretix.adapters.util.Header;
import com.evretix.adapters.util.Item;
import com.evretix.adapters.util.MyTeamListItem;
import com.evretix.data.Team;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.activity.TeamSportsActivity;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TeamsFragment extends BaseFragment {
	private ListView mListTeams;

	private ProgressWrapper mProgressWrapper;

	public TeamsFragment() {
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
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
		setHasOptionsMenu(true);

		mProgressWrapper = (ProgressWrapper) getActivity().findViewById(
				R.id.progressWrapper);
		getActionBar().setTitle("My Teams");

		mListTeams = (ListView) getActivity().findViewById(R.id.list);
		registerForContextMenu(mListTeams);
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
			// Opens the sport picker for adding a team; when this fragment resumes afterwards,
			// onResume reloads the list.
			Intent intent = new Intent(getActivity(), TeamSportsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.action_help:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setMessage("To remove a team, long press on the team and click delete.")
					.setTitle("Help");

			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// User clicked OK button
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}

		// Both handled cases break out and still return the superclass result rather than true.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (v.getId() == R.id.list) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			int index = info.position;
			
			// Rows come from the entries list given to HeaderArrayAdapter, so each is an Item:
			// either a Header or a MyTeamListItem.
			Item viewItem = (Item) mListTeams.getItemAtPosition(index);
			
			// Headers get no context menu
			if (viewItem.getViewType() != HeaderArrayAdapter.RowType.HEADER_ITEM.ordinal()) {
				// Only non-header rows get the delete menu, so onContextItemSelected is reached
				// only for team rows.
				getActivity().getMenuInflater().inflate(R.menu.menu_list_context,
						menu);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_delete:
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			int index = info.position;
			
			// The cast holds because header rows never open this menu.
			MyTeamListItem teamItem = (MyTeamListItem) mListTeams.getItemAtPosition(index);
			Team team = teamItem.Team;
			
			// Clearing the flag first makes updateMyTeam send false for this team.
			team.setMyTeam(false);
			updateMyTeam(team);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	public void updateView() {
		mProgressWrapper.setContentShown(false, false);

		Callback teamListCallback = new Callback() {

			@Override
			public void success(Object result, Response response) {
				ArrayList<Team> teams = (ArrayList<Team>) result;

				// Sorting by sport name makes each sport's teams contiguous, so the loop adds one
				// header per sport; e.g. [Hockey A, Golf B, Hockey C] sorts stably to B, A, C and
				// yields Header Golf, B, Header Hockey, A, C.
				Collections.sort(teams, new Comparator() {
					public int compare(Object o1, Object o2) {
						Team p1 = (Team) o1;
						Team p2 = (Team) o2;

						return p1.getSportName().compareTo(p2.getSportName());
					}
				});

				List<Item> entries = new ArrayList<Item>();
				// Sport name of the most recent header; a new header is added whenever a team's
				// sport differs from it.
				String curr = "";

				for (Team team : teams) {
					String group = team.getSportName();

					if (!group.equals(curr)) {
						curr = group;

						entries.add(new Header(group));
					}

					MyTeamListItem teamItem = new MyTeamListItem(team,
							getActivity());
					entries.add(teamItem);
				}

				HeaderArrayAdapter adapter = new HeaderArrayAdapter(getActivity(),
						entries);
				mListTeams.setAdapter(adapter);

				// The second argument is true for an empty result, and failure below passes true
				// too.
				mProgressWrapper.setContentShown(true, teams.size() == 0);
			}

			@Override
			public void failure(RetrofitError error) {
				logError(error.getMessage());

				mProgressWrapper.setContentShown(true, true);
			}
		};

		CancelableCallback callback = new CancelableCallback(teamListCallback,
				this);
		DataHelper.getAuthenticatedService(getActivity()).listMyTeams(callback);
	}

	private void updateMyTeam(Team team) {
		Callback myTeamCallback = new Callback() {
			@Override
			public void success(Object result, Response response) {
				// Reloads from the server so the list matches the change; a failure only logs and
				// leaves the list as it was.
				updateView();
			}

			@Override
			public void failure(RetrofitError error) {
				logError(error.getMessage());
			}
		};

		CancelableCallback callback = new CancelableCallback(myTeamCallback,
				this);
		// Sends the team's id with its current flag, so callers set the flag before calling this.
		DataHelper.getAuthenticatedService(getActivity()).setMyTeam(
				team.getTeamId(), team.isMyTeam(), callback);
	}
}
