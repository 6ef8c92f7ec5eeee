/*
 * Shows every team of one sport, fetched from the authenticated service, as a list grouped under
 * sport-name headers, where each row can toggle whether the team is one of the user's teams.
 * onActivityCreated finds the progress wrapper and list, onResume reads the sport id from the
 * activity's intent and calls updateView, and updateView's callback builds the rows. A row's
 * toggle calls updateMyTeam, which sends that team's current flag to the service.
 */
package com.evretix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.adapters.HeaderArrayAdapter;
import com.evretix.adapters.util.Header;
import com.evretix.adapters.util.Item;
import com.evretix.adapters.util.TeamListItem;
import com.evretix.data.Team;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TeamListFragment extends BaseFragment {
	private ListView mListTeams;

	private ProgressWrapper mProgressWrapper;

	public TeamListFragment() {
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

		Intent intent = getActivity().getIntent();
		Bundle b = intent.getExtras();
		// The activity must have been started with extras holding "sportid", the key
		// TeamSportsFragment puts; Bundle.getInt gives 0 when the key is absent, and that value is
		// sent unchanged.
		int sportId = b.getInt("sportid");

		updateView(sportId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(false);

		mProgressWrapper = (ProgressWrapper) getActivity().findViewById(
				R.id.progressWrapper);
		getActionBar().setTitle("Teams");

		mListTeams = (ListView) getActivity().findViewById(R.id.list);
	}

	public void updateView(final int sportId) {
		// Hides content while the request runs; the wrapper and list come from onActivityCreated,
		// which the fragment lifecycle runs before onResume calls this.
		mProgressWrapper.setContentShown(false, false);

		Callback teamListCallback = new Callback() {

			@Override
			public void success(Object result, Response response) {
				ArrayList<Team> teams = (ArrayList<Team>) result;

				// Sorting by sport name puts each sport's teams next to each other, so the loop
				// below adds one header per sport, and the stable sort keeps the server's order
				// within a sport; e.g. [Hockey A, Baseball B, Hockey C] yields Header Baseball, B,
				// Header Hockey, A, C.
				Collections.sort(teams, new Comparator() {
					public int compare(Object o1, Object o2) {
						Team p1 = (Team) o1;
						Team p2 = (Team) o2;

						return p1.getSportName().compareTo(p2.getSportName());
					}
				});

				List<Item> entries = new ArrayList<Item>();
				// Holds the sport name of the last header added; a header is added whenever a
				// team's sport differs from it.
				String curr = "";

				for (Team team : teams) {
					String group = team.getSportName();

					if (!group.equals(curr)) {
						curr = group;

						entries.add(new Header(group));
					}

					TeamListItem teamItem = new TeamListItem(team,
							getActivity());

					// The toggle reports the team, and updateMyTeam saves it without reloading the
					// list.
					teamItem.setOnMyTeamChanged(new TeamListItem.TeamListItemCallbacks() {
						public void onMyTeamChanged(Team team) {
							updateMyTeam(team);
						}
					});

					entries.add(teamItem);
				}

				HeaderArrayAdapter adapter = new HeaderArrayAdapter(getActivity(),
						entries);
				mListTeams.setAdapter(adapter);

				// The second argument is true when no teams came back; failure below passes true
				// as well.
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
		DataHelper.getAuthenticatedService(getActivity()).listTeamsBySport(
				sportId, callback);
	}

	private void updateMyTeam(Team team) {
		Callback myTeamCallback = new Callback() {
			@Override
			public void success(Object result, Response response) {
				// Do nothing
			}

			@Override
			public void failure(RetrofitError error) {
				logError(error.getMessage());
			}
		};

		CancelableCallback callback = new CancelableCallback(myTeamCallback,
				this);
		DataHelper.getAuthenticatedService(getActivity()).setMyTeam(
				team.getTeamId(), team.isMyTeam(), callback);
	}
}
