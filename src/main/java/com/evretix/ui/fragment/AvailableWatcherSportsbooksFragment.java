/*
 * Lists sportsbooks that can be watched and saves each watch toggle as soon as the user makes it.
 * updateView fetches the full list and installs a new adapter, and that adapter's row callback
 * hands the changed Sportsbook to updateSportsbook. That method sends only the book's id and its
 * watched state. The list is reloaded only when the save fails or the server does not confirm it.
 */
package com.evretix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.adapters.AvailableWatcherSportsbooksArrayAdapter;
import com.evretix.data.Sportsbook;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AvailableWatcherSportsbooksFragment extends BaseFragment {
    private ListView mListView;
    private ProgressWrapper mProgressWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_single_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume brings the watched states back in line with the server whenever
        // the screen returns.
        updateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(false);

        getActionBar().setTitle("Available Sportsbooks");
        mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);
        mListView = (ListView) findViewById(R.id.list);
    }

    public void updateView() {
        mProgressWrapper.setContentShown(false, false);

        Callback<ArrayList<Sportsbook>> callback = new Callback<ArrayList<Sportsbook>>() {
            @Override
            public void success(ArrayList<Sportsbook> sportsbooks, Response response) {
                // A new adapter replaces the old one on each load, so the listener below is
                // attached to each new adapter.
                AvailableWatcherSportsbooksArrayAdapter aa = new AvailableWatcherSportsbooksArrayAdapter(getActivity(), R.layout.list_item_available_watcher_sportsbook, sportsbooks);
                mListView.setAdapter(aa);
                aa.setOnWatchedBookChanged(new AvailableWatcherSportsbooksArrayAdapter.SportsbookListItemCallbacks() {
                    @Override
                    public void onWatchedBookChange(Sportsbook sportsbook) {
                        updateSportsbook(sportsbook);
                    }
                });

                // The second flag is true only for an empty result, while a failed load below
                // always sets it.
                mProgressWrapper.setContentShown(true, sportsbooks.size() == 0);
            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
                mProgressWrapper.setContentShown(true, true);
            }
        };
        CancelableCallback<ArrayList<Sportsbook>> cancelableCallback = new CancelableCallback<ArrayList<Sportsbook>>(callback, this);
        DataHelper.getAuthenticatedService(getActivity()).listAvailableSportsbooks(cancelableCallback);
    }

    /**
     * Sends the single changed book without reloading the list. A change the server did not save
     * is reported and the list reloaded, so every row shows the stored state again.
     */
    public void updateSportsbook(Sportsbook sportsbook) {
        mProgressWrapper.setContentShown(false, false);

        Callback<Boolean> callback = new Callback<Boolean>() {
            @Override
            public void success(Boolean succeeded, Response response) {
                mProgressWrapper.setContentShown(true, false);
                // As with the active columns, a null or false result is treated as a failed save
                // and triggers a full reload.
                if (!Boolean.TRUE.equals(succeeded)) {
                    logError("Error Saving Sportsbook");
                    updateView();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
                mProgressWrapper.setContentShown(true, false);
                updateView();
            }
        };
        CancelableCallback<Boolean> cancelableCallback = new CancelableCallback<Boolean>(callback, this);
        // The watched value sent is whatever isWatched returns at this moment on the object the
        // adapter passed in.
        DataHelper.getAuthenticatedService(getActivity()).setWatcherSportsbook(sportsbook.getSportsbookId(), sportsbook.isWatched(), cancelableCallback);
    }
}
