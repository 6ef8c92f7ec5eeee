/*
 * Loads the trends for one game and shows them through TrendsArrayAdapter with the list_item_trend
 * layout, in the order the service returns them. setEventId stores the game and each onResume
 * reloads it through updateView; the field stays 0 if setEventId is never called. The progress
 * wrapper hides the content while the request runs and shows it again afterwards.
 */
package com.evretix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.adapters.TrendsArrayAdapter;
import com.evretix.data.Trend;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GameTrendsFragment extends BaseFragment {

    ListView mGameTrends;
    ProgressWrapper mProgressWrapper;

    private int mEventId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_trends, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);
        mGameTrends = (ListView)findViewById(R.id.listGameTrends);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView(mEventId);
    }

    public void updateView(int eventId) {
        mProgressWrapper.setContentShown(false, false);
        Callback callback = new Callback() {
            @Override
            public void success(Object o, Response response) {
                ArrayList<Trend> trends = (ArrayList<Trend>)o;
                TrendsArrayAdapter adapter = new TrendsArrayAdapter(getActivity(), R.layout.list_item_trend, trends);
                mGameTrends.setAdapter(adapter);
                // The second argument is true when the list came back empty, and also on failure
                // below, so both cases reach the wrapper the same way.
                mProgressWrapper.setContentShown(true, trends.size() == 0);
            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
                mProgressWrapper.setContentShown(true, true);
            }
        };
        CancelableCallback cancelableCallback = new CancelableCallback(callback, this);
        // A new request goes out on every call, so each resume fetches the trends again.
        DataHelper.getAuthenticatedService(getActivity()).listTrendsByEventId(eventId, cancelableCallback);

    }

    public void setEventId(int eventId)
    {
        mEventId = eventId;
    }
}
