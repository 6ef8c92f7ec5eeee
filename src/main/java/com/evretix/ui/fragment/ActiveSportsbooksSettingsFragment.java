/*
 * Shows the user's active sportsbook columns in a drag-sortable list and lets the user remove,
 * reorder and add columns. Each server call first switches the progress wrapper to its loading
 * state. A successful load stores its result in mColumnDetails, and both the delete action and the
 * add-limit check read that list, by position and by size. A delete or a resume reloads the whole
 * list through updateView, while a drag sends only the two swapped positions and keeps the rows in
 * the order the user left them.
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

import com.evretix.R;
import com.evretix.data.ColumnDetail;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.activity.AvailableActiveSportsbooksActivity;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.DynamicListView;
import com.evretix.ui.widget.ProgressWrapper;
import com.evretix.ui.widget.StableArrayAdapter;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActiveSportsbooksSettingsFragment extends BaseFragment {
    private DynamicListView mListView;
    private ProgressWrapper mProgressWrapper;

    /**
     * Last list returned by the server, and also the list given to both mListView and its adapter,
     * so a row position is an index into it. It stays null until the first load succeeds.
     */
    private ArrayList<ColumnDetail> mColumnDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_active_sportsbooks, container, false);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The delete menu is inflated only for the sportsbook list view.
        if (v.getId() == R.id.dropdownList) {
            getActivity().getMenuInflater().inflate(R.menu.menu_list_context, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The long-pressed row's position is used directly as an index into
                // mColumnDetails, because the adapter was built from that same list.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                int index = info.position;
                ColumnDetail columnDetail = mColumnDetails.get(index);

                Callback<ArrayList<ColumnDetail>> callback = new Callback<ArrayList<ColumnDetail>>() {
                    @Override
                    public void success(ArrayList<ColumnDetail> columnDetails, Response response) {
                        // The list returned by the delete call is ignored, and the full list is
                        // fetched again so the rows and the empty state match the server.
                        updateView();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        logError(error.getMessage());
                    }
                };
                CancelableCallback<ArrayList<ColumnDetail>> cancelableCallback = new CancelableCallback<ArrayList<ColumnDetail>>(callback, this);
                // The server identifies the row to delete by its live odds column id, not by its
                // position in the list.
                DataHelper.getAuthenticatedService(getActivity()).deleteActiveSportsbook(columnDetail.getLiveOddsColumnId(), cancelableCallback);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up books added in AvailableActiveSportsbooksActivity
        // once the user returns from it.
        updateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // The progress wrapper is found in the hosting activity's layout, while the list is found
        // in this fragment's layout.
        mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);


        mListView = (DynamicListView)findViewById(R.id.dropdownList);
        mListView.setDragHandler(R.id.handler);

        // Registering the list makes a long press on a row call onCreateContextMenu and then
        // onContextItemSelected.
        registerForContextMenu(mListView);

        mListView.setCallbacks(new DynamicListView.DynamicListCallbacks() {
            @Override
            public void onSortChange(int posOne, int posTwo) {

                // A drop sends only the two positions, and the list is not reloaded afterwards.
                updateSort(posOne, posTwo);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate a menu to be displayed in the action bar
        inflater.inflate(R.menu.menu_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_help:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.sportsbook_info)
                        .setTitle("Help");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                break;

            case R.id.action_new:
                // The add screen opens when fewer than 10 books are listed or when
                // DataHelper.getHasHalf is true. For example, 10 books with the flag false shows
                // the limit dialog, while 9 books, or 10 books with the flag true, opens the add
                // screen.
                if (mColumnDetails.size() >= 10 && !DataHelper.getHasHalf(getActivity())) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                    builder2.setMessage("You current membership level allows a maximum of 10 sportsbooks selected. To see unlimited sportsbooks, you need to be a BettingData.example subscriber.")
                            .setTitle("Feature Unavailable");
                    builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    AlertDialog alertDialog = builder2.create();
                    alertDialog.show();
                }
                else {
                    Intent intent = new Intent(getActivity(), AvailableActiveSportsbooksActivity.class);
                    // The new-task flag is OR-ed into the existing flags, so no flag that is
                    // already set gets cleared.
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
        }
        // Both handled items break out of the switch and reach this line too, so the method always
        // returns the base class's answer.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs when the user drops a dragged row. On success only the progress state is cleared. On
     * failure the error is logged and the second flag is set, and the rows keep the order the user
     * dragged them into.
     */
    public void updateSort(int posOne, int posTwo) {
        mProgressWrapper.setContentShown(false, false);

        Callback<Boolean> callback = new Callback<Boolean>() {
            @Override
            public void success(Boolean succeeded, Response response) {
                mProgressWrapper.setContentShown(true, false);
            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
                mProgressWrapper.setContentShown(true, true);
            }
        };
        CancelableCallback<Boolean> cancelableCallback = new CancelableCallback<Boolean>(callback, this);
        DataHelper.getAuthenticatedService(getActivity()).updateSort(posOne, posTwo, cancelableCallback);
    }

    /**
     * Fetches the active columns and builds a new adapter from scratch. It runs on every resume
     * and after each delete.
     */
    public void updateView() {
        mProgressWrapper.setContentShown(false, false);

        Callback<ArrayList<ColumnDetail>> callback = new Callback<ArrayList<ColumnDetail>>() {
            @Override
            public void success(ArrayList<ColumnDetail> columnDetails, Response response) {
                mColumnDetails = columnDetails;

                StableArrayAdapter aa = new StableArrayAdapter(getActivity(), R.layout.list_item_active_sportsbook, mColumnDetails);
                // The list view and the new adapter both receive the same mColumnDetails instance.
                mListView.setDataList(mColumnDetails);
                mListView.setAdapter(aa);

                // The second flag is true only when the server returned no columns.
                mProgressWrapper.setContentShown(true, mColumnDetails.size() == 0);
            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
                mProgressWrapper.setContentShown(true, true);
            }
        };
        CancelableCallback<ArrayList<ColumnDetail>> cancelableCallback = new CancelableCallback<ArrayList<ColumnDetail>>(callback, this);
        DataHelper.getAuthenticatedService(getActivity()).listActiveSportsbookColumns(cancelableCallback);
    }
}
