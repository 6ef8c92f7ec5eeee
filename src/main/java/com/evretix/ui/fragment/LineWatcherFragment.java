/*
 * Shows the user's line watcher entries across all sports, grouped under sport-name headers, and
 * lets a long press delete one. updateView requests the entries, sorts them by sport name, builds
 * header and entry rows, and shows the list or its empty text. It runs on every resume and again
 * after each successful delete. The context menu is offered only on entry rows, and a delete sends
 * that entry's system event id to the service; the list is refreshed only by the following reload.
 */
package com.evretix.ui.fragment;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.adapters.HeaderArrayAdapter;
import com.evretix.adapters.util.Header;
import com.evretix.adapters.util.Item;
import com.evretix.adapters.util.WatcherListItem;
import com.evretix.data.Signal;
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

public class LineWatcherFragment extends BaseFragment {

    private ProgressWrapper mProgressWrapper;
    private ListView mListLineWatcher;
    /**
     * Latest list returned by the service; it is sorted in place and used for the empty check.
     */
    private List<Signal> mSignals;
    HeaderArrayAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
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

        mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);
        // This text appears whenever setContentShown is called with the empty flag true, which
        // happens both when there are no entries and when loading fails.
        mProgressWrapper.setEmptyText("You have 0 pending orders. To set a Line Watcher, visit the odds page\u2019s in-game dashboard.");


        mListLineWatcher = (ListView) getActivity().findViewById(R.id.list);

        getActionBar().setTitle("Line Watcher");

        // Registering the list makes a long press on a row call onCreateContextMenu.
        registerForContextMenu(mListLineWatcher);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        if (v.getId()==R.id.list) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
            int index = info.position;
            // No header views are added to this list, so the menu position maps straight onto the
            // adapter's items.
            Item viewItem = (Item)mListLineWatcher.getItemAtPosition(index);

            // Header rows get no menu, so only WatcherListItem rows can reach the delete action;
            // the cast in onContextItemSelected depends on this.
            if (viewItem.getViewType() != HeaderArrayAdapter.RowType.HEADER_ITEM.ordinal()) {
                getActivity().getMenuInflater().inflate(R.menu.menu_list_context, menu);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                int index = info.position;
                WatcherListItem viewItem = (WatcherListItem) mListLineWatcher.getItemAtPosition(index);

                Callback callback = new Callback() {

                    @Override
                    public void success(Object arg0, Response arg1) {
                        // The deleted entry is not removed locally; the whole list is fetched
                        // again.
                        updateView();
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        // Failure is only logged, so the list still shows the entry.
                        logError(arg0.getMessage());
                    }
                };
                // Here this refers to the fragment, not the anonymous Callback, so the wrapper is
                // tied to the fragment.
                Callback cancelableCallback = new CancelableCallback<Signal>(callback, this);
                DataHelper.getAuthenticatedService(getActivity()).deleteLineWatcher(viewItem.Signal.getSystemEventId(), (CancelableCallback<Signal>) cancelableCallback);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    public void updateView() {
        mProgressWrapper.setContentShown(false,false);

        Callback callback = new Callback() {

            @Override
            public void success(Object arg0, Response arg1) {
                mSignals = (ArrayList<Signal>) arg0;

                // Sorting by sport name keeps each sport's entries together, so the loop below
                // creates one header per sport. For example, sports X, Y, X sort to X, X, Y and
                // produce two headers.
                Collections.sort(mSignals, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        Signal p1 = (Signal) lhs;
                        Signal p2 = (Signal) rhs;
                        return p1.getSportName().compareTo(p2.getSportName());
                    }
                });

                List<Item> watcherList = new ArrayList<Item>();
                String currentGroup = "";
                for(Signal e:mSignals) {
                    String newHeaderText = e.getSportName();
                    if (!newHeaderText.equals(currentGroup)) {
                        currentGroup = newHeaderText;
                        Header newHeader = new Header(currentGroup);
                        watcherList.add(newHeader);
                    }
                    WatcherListItem wl = new WatcherListItem(e);
                    watcherList.add(wl);
                }

                mAdapter = new HeaderArrayAdapter(getActivity(), watcherList);
                mListLineWatcher.setAdapter(mAdapter);

                // The empty flag is true exactly when the service returned no entries, since each
                // entry adds at least one row.
                mProgressWrapper.setContentShown(true, (mSignals.size()==0));
            }

            @Override
            public void failure(RetrofitError arg0) {
                logError(arg0.getMessage());
                // A failed load is shown as the empty state with the pending-orders text.
                mProgressWrapper.setContentShown(true, true);
            }
        };
        Callback cancelableCallback = new CancelableCallback<Signal>(callback, this);
        DataHelper.getAuthenticatedService(getActivity()).listLineWatcher((CancelableCallback<Signal>) cancelableCallback);
    }

}
