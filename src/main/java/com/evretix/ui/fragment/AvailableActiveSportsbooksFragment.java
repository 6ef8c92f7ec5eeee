/*
 * Lists sportsbook columns that can be switched on, filtered by three checkboxes, and saves each
 * switch as soon as the user makes it. Each load reads the three checkbox states and asks the
 * server for a matching list, and any checkbox change starts a new load. Toggling a row reaches
 * updateSportsbook through the adapter callback. That method sends the one change and leaves the
 * list alone unless the save fails.
 */
package com.evretix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.adapters.AvailableActiveSportsbooksArrayAdapter;
import com.evretix.data.ColumnDetail;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AvailableActiveSportsbooksFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private ListView mListView;
    private ProgressWrapper mProgressWrapper;

    /**
     * Filter checkboxes. Their current states are read each time updateView builds a request.
     */
    private CheckBox chkOpener;
    private CheckBox chkHalf;
    private CheckBox chkML;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_active_available_sportsbooks, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onActivityCreated, so the checkboxes and the list have already been
        // found when this first load reads them.
        updateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(false);

        getActionBar().setTitle("Available Sportsbooks");
        mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);
        mListView = (ListView) findViewById(R.id.list);

        chkOpener = (CheckBox) findViewById(R.id.chkOpener);
        chkHalf = (CheckBox) findViewById(R.id.chkHalf);
        chkML = (CheckBox) findViewById(R.id.chkML);

        // This fragment is the single listener for all three boxes, so toggling any of them
        // reloads the list with the combined filter.
        chkOpener.setOnCheckedChangeListener(this);
        chkHalf.setOnCheckedChangeListener(this);
        chkML.setOnCheckedChangeListener(this);
    }

    public void updateView() {
        mProgressWrapper.setContentShown(false, false);

        Callback<ArrayList<ColumnDetail>> callback = new Callback<ArrayList<ColumnDetail>>() {
            @Override
            public void success(ArrayList<ColumnDetail> columnDetails, Response response) {
                // A new adapter is built for each load, so the row callback is attached again
                // every time.
                AvailableActiveSportsbooksArrayAdapter aa = new AvailableActiveSportsbooksArrayAdapter(getActivity(), R.layout.list_item_available_active_sportsbook, columnDetails);
                mListView.setAdapter(aa);
                aa.setOnActiveBookChanged(new AvailableActiveSportsbooksArrayAdapter.ActiveSportsbookListItemCallbacks() {
                    @Override
                    public void onActiveBookChange(ColumnDetail columnDetail) {
                        updateSportsbook(columnDetail);
                    }
                });

                mProgressWrapper.setContentShown(true, columnDetails.size() == 0);
            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
                mProgressWrapper.setContentShown(true, true);
            }
        };
        CancelableCallback<ArrayList<ColumnDetail>> cancelableCallback = new CancelableCallback<ArrayList<ColumnDetail>>(callback, this);
        // The arguments go in the order ML, opener, half, which is not the order the fields are
        // declared in. It must stay matched to the parameter order of the service method.
        DataHelper.getAuthenticatedService(getActivity()).listAvailableSportsbookColumns(chkML.isChecked(), chkOpener.isChecked(), chkHalf.isChecked(), cancelableCallback);
    }

    /**
     * A saved change reloads nothing. A change the server did not save is reported and the list
     * reloaded, so every row shows the stored state again.
     */
    public void updateSportsbook(ColumnDetail columnDetail) {
        mProgressWrapper.setContentShown(false, false);

        Callback<Boolean> callback = new Callback<Boolean>() {
            @Override
            public void success(Boolean succeeded, Response response) {
                mProgressWrapper.setContentShown(true, false);
                // A null result counts as a failed save, because Boolean.TRUE.equals returns false
                // for null as well as for false.
                if (!Boolean.TRUE.equals(succeeded)) {
                    logError("Error Saving Sportsbook");
                    updateView();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
                // Unlike a failed load, this passes false as the second flag, and the reload that
                // follows then sets the state again from its own result.
                mProgressWrapper.setContentShown(true, false);
                updateView();
            }
        };
        CancelableCallback<Boolean> cancelableCallback = new CancelableCallback<Boolean>(callback, this);
        // Each option the adapter's ColumnDetail carries is sent, so the line, event and game-type
        // options are stored together with the on/off state.
        DataHelper.getAuthenticatedService(getActivity()).setActiveSportsbook(
                columnDetail.getSportsbookId(),
                columnDetail.getLiveOddsColumnId() != 0, /// if live odds column Id is 0, then not active
                columnDetail.getLineOption(),
                columnDetail.getEventOption(),
                columnDetail.getLineGameType(),
                cancelableCallback);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires when any of the three boxes is toggled, and the whole list is fetched again with
        // the new filter.
        updateView();
    }
}
