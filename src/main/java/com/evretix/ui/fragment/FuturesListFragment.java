/*
 * Shows the futures for the sport selected in DataHelper as a plain text list and opens
 * FuturesActivity for the tapped one. onActivityCreated turns on the options menu, looks up the
 * list and progress views in the host activity, starts the request through LoadFutures and then
 * attaches the click listener. The success callback stores the returned list in mFutures and
 * builds the adapter from it, so onItemClick can index mFutures by row position.
 */
package com.evretix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.data.Future;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.activity.FuturesActivity;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FuturesListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private ProgressWrapper mProgressWrapper;
    /**
     * Null until the first successful response; the list gets rows only once the adapter is set
     * from this list, so a click cannot reach it while it is null.
     */
    private ArrayList<Future> mFutures;

    public FuturesListFragment()
    {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_single_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);
        getActionBar().setTitle("Futures");
        mListView = (ListView) getActivity().findViewById(R.id.list);
        // Loading happens here, once per activity creation and not in onResume, so coming back to
        // the fragment does not refresh the list.
        LoadFutures(DataHelper.getSelectedSportId(getActivity()));
        mListView.setOnItemClickListener(this);

    }

    public void LoadFutures(int sportId)
    {
       Callback callback = new Callback() {
            @Override
            public void success(Object o, Response response) {
                mFutures = (ArrayList<Future>)o;
                // With simple_list_item_1, ArrayAdapter shows each Future by its toString text.
                ArrayAdapter<Future> adapter =
                        new ArrayAdapter<Future>(getActivity(), android.R.layout.simple_list_item_1, mFutures);
                mListView.setAdapter(adapter);
            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
            }
        };
       DataHelper.getAuthenticatedService(getActivity()).listFuturesBySport(sportId, new CancelableCallback(callback, this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Future future = mFutures.get(position);
        Intent intent = new Intent(getActivity(), FuturesActivity.class);
        Bundle b = new Bundle();
        b.putInt("futureid", future.getFutureId());
        intent.putExtras(b);
        // The new-task flag is ORed onto the flags the intent already holds, and the future id
        // travels in the extras under the key futureid.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
