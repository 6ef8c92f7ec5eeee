/*
 * Lists signals for the selected sport under three tabs, with the line type chosen from a spinner
 * in the action bar. The current tab, the sport and the stored line type together choose the
 * request that updateView sends. Both a tab change and a spinner choice reload the list through
 * updateView, and the spinner stores its choice in DataHelper before the reload. A successful
 * response is sorted newest first and split under a Header row each time the date group changes,
 * then shown through a HeaderArrayAdapter. The progress wrapper hides the content while a request
 * is pending and shows it again on success or failure.
 */
package com.evretix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TabHost;
import android.widget.TextView;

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

public class SignalsFragment extends BaseFragment implements   TabHost.OnTabChangeListener, AdapterView.OnItemSelectedListener {
    private TabHost mTabHost;
    private ProgressWrapper mProgressWrapper;
    private ListView listSignals;

    /**
     * Builds a custom tab indicator with the given label and the app's tab background, so all
     * three tabs look the same.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        view.setBackgroundResource(R.drawable.apptheme_tab_indicator_holo);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signals, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each tab returns the view passed in as its content; the tabs share the one listSignals list,
     * which updateView refills.
     */
    private void setupTab(final View view, final String tag) {
        View tabView = createTabView(mTabHost.getContext(), tag);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabView).setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return view;
            }
        });
        mTabHost.addTab(tabSpec);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        mProgressWrapper = (ProgressWrapper)getActivity().findViewById(R.id.progressWrapper);

        getActionBar().setTitle("Signals");
        listSignals = (ListView)getActivity().findViewById(R.id.listSignals);

        mTabHost = (TabHost) getActivity().findViewById(R.id.tabHost);
        // The listener is set before the tabs are added, so tab changes are reported here from the
        // start.
        mTabHost.setOnTabChangedListener(this);
        // setup() has to run before any addTab call on a TabHost found by id.
        mTabHost.setup();
        // Tab order fixes the signal type: getSignalTypeId reads position 0, 1 or 2 from the
        // current tab.
        setupTab(new TextView(getActivity()), "CONT");
        setupTab(new TextView(getActivity()), "RLM");
        setupTab(new TextView(getActivity()), "STEAM");
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_spinner, menu);
        MenuItem spinnerItem = menu.findItem(R.id.menu_spinner);
        // The spinner is the action view of the menu item, so its listener can only be attached
        // once the menu has been inflated.
        Spinner spinner = (Spinner) MenuItemCompat.getActionView(spinnerItem);

        // Create an ArrayAdapter using the string array and a default spinner layout
        SpinnerAdapter spinnerAdapter = ArrayAdapter.createFromResource(getActionBar().getThemedContext(),
                R.array.list_signal_bet,
                android.R.layout.simple_spinner_dropdown_item);

// Apply the adapter to the spinner
        spinner.setAdapter(spinnerAdapter);
        // The fragment itself receives spinner choices through onItemSelected.
        spinner.setOnItemSelectedListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }


    public void updateView(){
        // Hides the list before the request; the callbacks below show it again on success and on
        // failure.
        mProgressWrapper.setContentShown(false, false);
        int sportId = DataHelper.getSelectedSportId(getActivity());
        int signalTypeId = getSignalTypeId();
        int lineTypeId = DataHelper.getSelectedLineTypeId(getActivity());
        Callback callback = new Callback<ArrayList<Signal>>() {
            @Override
            public void success(ArrayList<Signal> signalArrayList, Response response) {
                // Comparing the second signal's date to the first sorts descending, so the newest
                // signals come first.
                Collections.sort(signalArrayList, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        Signal signal1 = (Signal) lhs;
                        Signal signal2 = (Signal) rhs;
                        return signal2.getCreatedDate().compareTo(signal1.getCreatedDate() );
                    }
                });
                List<Item> items = new ArrayList<Item>();

                // Tracks the group of the previous signal; a Header is added each time the group
                // value changes between neighbouring signals in sorted order.
                String group = "";
                for (Signal signal: signalArrayList){

                    String currentGroup = signal.getCreatedDateGroup();
                    if (!currentGroup.equals(group)){
                        group = currentGroup;
                        Header header = new Header(group);
                        items.add(header);
                    }

                    SignalListItem signalListItem = new SignalListItem(getActivity(),signal);
                    items.add(signalListItem);
                }

                HeaderArrayAdapter adapter = new HeaderArrayAdapter(getActivity(), items);
                listSignals.setAdapter(adapter);
                // The second argument is true when no items were built, which includes an empty
                // response.
                mProgressWrapper.setContentShown(true, items.size()==0);
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                // error on network
                logError(retrofitError.getMessage());
                // A failure shows the content area with the same flag that an empty result passes.
                mProgressWrapper.setContentShown(true, true);
            }
        };

        // The callback is wrapped with this fragment, as in the other fragments that load data.
        CancelableCallback cancelableCallback = new CancelableCallback(callback, this);

        DataHelper.getAuthenticatedService(getActivity()).listSignalsBySport(sportId, signalTypeId, lineTypeId, cancelableCallback);
    }

    /**
     * Maps tab positions 0, 1 and 2 to signal type ids 1, 7 and 8; any other position yields 0.
     */
    private int getSignalTypeId(){

        int tabIndex =mTabHost.getCurrentTab();
        int signalTypeId = 0;
        switch (tabIndex){
            case 0:
                signalTypeId =1;
                break;
            case 1:
                signalTypeId =7;
                break;
            case 2:
                signalTypeId =8;
                break;
        }
        return  signalTypeId;
    }

    @Override
    public void onTabChanged(String tabId) {
        updateView();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 0 and 1 are handled, storing line type 1 or 3; the value is saved before
        // updateView so that it reads the new choice back from DataHelper.
        switch (position){
            case 0:
                DataHelper.setSelectedLineTypeId(getActivity(), 1);
                updateView();
                break;
            case 1:
                DataHelper.setSelectedLineTypeId(getActivity(), 3);
                updateView();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
