/*
 * Loads the injuries of one game and shows them grouped by team, each group under a header row.
 * The owner sets the game with setEventId, onActivityCreated binds the progress wrapper and list,
 * and every onResume calls LoadInjuries with that id. So setEventId must come before the fragment
 * resumes, or the field keeps its default 0. LoadInjuries hides the content, requests the injuries
 * and shows the content again in either callback.
 */
package com.evretix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.adapters.HeaderArrayAdapter;
import com.evretix.adapters.util.Header;
import com.evretix.adapters.util.InjuryListItem;
import com.evretix.adapters.util.Item;
import com.evretix.data.Injury;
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

public class GameDetailsFragment extends BaseFragment {
    ProgressWrapper mProgressWrapper;
    private ListView mListInjuries;
    private int mEventId;

    public void setEventId(int eventId)
    {
        mEventId = eventId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_details, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadInjuries(mEventId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActionBar().setTitle("Injuries");

        mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);

        mListInjuries = (ListView)findViewById(R.id.listInjuries);
    }

    private void LoadInjuries(int eventId)
    {
        mProgressWrapper.setContentShown(false, false);
        Callback callback = new Callback() {
            @Override
            public void success(Object o, Response response) {
                ArrayList<Injury> injurys = (ArrayList<Injury>)o;

                // The sort by team name is what makes the grouping below work: the loop compares
                // each injury only with the previous one, so an unsorted list would repeat a
                // team's header each time that team came back.
                Collections.sort(injurys, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        Injury p1 = (Injury)o1;
                        Injury p2 = (Injury)o2;
                        // Team names must be non-null here and in the loop, since compareTo and
                        // equals are called on them.
                        return p1.getTeamName().compareTo(p2.getTeamName());
                    }
                });

                // Insert a header row whenever the team changes
                List<Item> items = new ArrayList<>();
                String currentGroup = "";
                // Example: teams B, A, A sort to A, A, B and yield Header A, two injury rows,
                // Header B and one injury row, five items in all.
                for (Injury injury : injurys) {
                    String group = injury.getTeamName();
                    if(!group.equals(currentGroup)) {
                        currentGroup = group;
                        items.add(new Header(group));
                    }
                    items.add(new InjuryListItem(injury));
                }
                HeaderArrayAdapter adapter = new HeaderArrayAdapter(getActivity(), items);
                mListInjuries.setAdapter(adapter);
                mProgressWrapper.setContentShown(true, false);
            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
                // Failure shows the content again with the same false second argument as success,
                // and no adapter is set.
                mProgressWrapper.setContentShown(true, false);
            }
        };
        CancelableCallback cancelableCallback = new CancelableCallback(callback, this);
        DataHelper.getAuthenticatedService(getActivity()).listInjuriesByGame(eventId, cancelableCallback);
    }
}
