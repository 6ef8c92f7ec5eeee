/*
 * Loads the signals of one game and lists them grouped by short system name, each group under a
 * header row. The game id comes from setEventId and is loaded on every onResume through
 * updateView, which can also be called directly with another id. The progress wrapper hides the
 * content during the request and shows it again in both callbacks. It passes true as the second
 * argument when no rows came back or the request failed.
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
import com.evretix.adapters.util.Item;
import com.evretix.adapters.util.SignalListItem;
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

public class GameSignalsFragment extends BaseFragment {

    ListView mGameSignals;
    ProgressWrapper mProgressWrapper;

    private int mEventId;

    public void setEventId(int eventId)
    {
        mEventId = eventId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_single_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);
        // The list is looked up through the fragment's own findViewById, while the progress
        // wrapper comes from the host activity's view tree.
        mGameSignals = (ListView)findViewById(R.id.list);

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
                ArrayList<Signal> signals = (ArrayList<Signal>) o;

                // The sort puts equal system names next to each other, which the header loop needs
                // because it compares each signal only with the previous one.
                Collections.sort(signals, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        Signal p1 = (Signal) o1;
                        Signal p2 = (Signal) o2;
                        return p1.getSystemNameShort().compareTo(p2.getSystemNameShort());
                    }
                });

                // Insert a header row whenever the system changes
                List<Item> items = new ArrayList<>();
                String currentGroup = "";
                for (Signal signal : signals) {
                    String group = signal.getSystemNameShort();
                    if (!group.equals(currentGroup)) {
                        currentGroup = group;
                        items.add(new Header(group));
                    }
                    // Unlike the injury rows, each signal row is built with the activity as well
                    // as the signal.
                    items.add(new SignalListItem(getActivity(), signal));
                }
                HeaderArrayAdapter adapter = new HeaderArrayAdapter(getActivity(), items);
                mGameSignals.setAdapter(adapter);
                // items is empty only when signals is empty, because every signal adds one row; so
                // the second argument is true exactly when nothing came back.
                mProgressWrapper.setContentShown(true, items.size() == 0);
            }

            @Override
            public void failure(RetrofitError error) {
                logError(error.getMessage());
                mProgressWrapper.setContentShown(true, true);
            }
        };
        CancelableCallback cancelableCallback = new CancelableCallback(callback, this);
        DataHelper.getAuthenticatedService(getActivity()).listSignalsByGame(eventId, cancelableCallback);

    }
}
