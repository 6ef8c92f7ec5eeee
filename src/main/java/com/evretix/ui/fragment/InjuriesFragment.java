/*
 * Lists injuries for the selected sport, grouped under team-name headers. On each resume,
 * updateView shows the progress display and requests the injuries. On success, setList sorts them
 * by team, interleaves header rows with injury rows, sets the adapter and reveals the content,
 * flagging it empty when nothing came back. On failure, the content is shown in the empty state.
 */
package com.evretix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

public class InjuriesFragment extends BaseFragment {

    private ProgressWrapper mProgressWrapper;
    private ListView mListInjuries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_single_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        int sportId = DataHelper.getSelectedSportId(getActivity());
        updateView(sportId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables the options menu so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);

        getActionBar().setTitle("Injuries");

        mListInjuries = (ListView) getActivity().findViewById(R.id.list);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Sorts the list in place, then builds the grouped rows for HeaderArrayAdapter.
     */
    private void setList(ArrayList<Injury> list) {
        // Sorting by team name makes each team's injuries adjacent, which the grouping loop below
        // needs so that each team gets a single header.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                Injury p1 = (Injury) lhs;
                Injury p2 = (Injury) rhs;
                return p1.getTeamName().compareTo(p2.getTeamName());
            }
        });

        List<Item> items = new ArrayList<Item>();
        String currentGroup = "";
        for (Injury e : list) {
            String newHeaderText = e.getTeamName();
            // A header is inserted whenever the team name changes from the previous row. For
            // example, sorted teams A, A, B give Header A, A-injury, A-injury, Header B, B-injury.
            if (!newHeaderText.equals(currentGroup)) {
                currentGroup = newHeaderText;
                Header newHeader = new Header(currentGroup);
                items.add(newHeader);
            }
            InjuryListItem injuryItem = new InjuryListItem(e);
            items.add(injuryItem);
        }

        final HeaderArrayAdapter adapter = new HeaderArrayAdapter(getActivity(), items);
        mListInjuries.setAdapter(adapter);

        // No injuries means no rows, so the content is shown in its empty state.
        mProgressWrapper.setContentShown(true, items.size() == 0);
    }

    public void updateView(int sportId) {
        mProgressWrapper.setContentShown(false,false);

        Callback callback = new Callback() {

            @Override
            public void success(Object arg0, Response arg1) {
                ArrayList<Injury> injuryList = (ArrayList<Injury>) arg0;
                setList(injuryList);
            }

            @Override
            public void failure(RetrofitError arg0) {
                logError(arg0.getMessage());
                // Failure reuses the empty state rather than leaving the progress display up.
                mProgressWrapper.setContentShown(true, true);
            }
        };
        Callback cancelableCallback = new CancelableCallback<Injury>(callback, this);

        DataHelper.getAuthenticatedService(getActivity()).listInjuriesBySport(sportId, (CancelableCallback<Injury>) cancelableCallback);
    }
}
