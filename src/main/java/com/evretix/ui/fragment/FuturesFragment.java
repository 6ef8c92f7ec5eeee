/*
 * Shows the odds list for one future, whose id arrives as an int extra named futureid on the
 * hosting activity's intent. Each resume reads that id again and reloads the list. Each load
 * installs a new adapter and switches the activity's progress wrapper around the request.
 */
package com.evretix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.adapters.FuturesArrayAdapter;
import com.evretix.data.FutureOdd;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FuturesFragment extends BaseFragment {
    private ListView mListFutures;
    private ProgressWrapper mProgressWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_futures, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the extras lack the futureid key, getInt returns 0, so the request is made for
        // future 0.
        int futureId = getActivity().getIntent().getExtras().getInt("futureid");
        updateView(futureId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(false);

        mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);

        getActionBar().setTitle("Futures");
        // The list is searched for in the activity's whole view tree, not only in this fragment's
        // views.
        mListFutures = (ListView) getActivity().findViewById(R.id.listFutures);
    }

    public void updateView(int futureId) {
        mProgressWrapper.setContentShown(false, false);

        Callback<ArrayList<FutureOdd>> callback = new Callback<ArrayList<FutureOdd>>() {
            @Override
            public void success(ArrayList<FutureOdd> futureOdds, Response response) {
                FuturesArrayAdapter aa = new FuturesArrayAdapter(getActivity(), R.layout.list_item_future_odd, futureOdds);
                mListFutures.setAdapter(aa);

                // An empty odds list sets the second flag, just as a failed request does.
                mProgressWrapper.setContentShown(true, futureOdds.size() == 0);
            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
                mProgressWrapper.setContentShown(true, true);
            }
        };
        CancelableCallback<ArrayList<FutureOdd>> cancelableCallback = new CancelableCallback<ArrayList<FutureOdd>>(callback, this);
        // The id is passed on as it is, with no check before the request.
        DataHelper.getAuthenticatedService(getActivity()).listFuturesOdds(futureId, cancelableCallback);
    }
}
