/*
 * Shows the picks, the latest result figures and the subscription packages for the selected sport,
 * and starts a package purchase. Each time the fragment resumes, LoadData hides the content and
 * sends three authenticated requests. Each request's callback, on success or failure, fills its
 * own views and then calls checkProgress. The shared counter mProgress shows the content again
 * once all three have reported. The purchase button is enabled only while the package chosen in
 * the spinner is not yet purchased, and clicking it passes that package to the host MainActivity.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.adapters.PicksArrayAdapter;
import com.evretix.data.Pick;
import com.evretix.data.Result;
import com.evretix.data.Subscription;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.activity.HistoricalPicksActivity;
import com.evretix.ui.activity.MainActivity;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;
import com.evretix.util.Common;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PicksFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Counts how many of the three load requests have completed since the last reset;
     * checkProgress brings it back to 0 when it reaches 3.
     */
    private int mProgress = 0;
    private ProgressWrapper mProgressWrapper;
    private TextView btnHistoricalPicks;
    private Button btnPurchasePackage;
    private ListView listPicks;
    private Spinner spnPackages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picks, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up whatever sport DataHelper currently has stored, so
        // changing the sport elsewhere refreshes this screen when it returns.
        int sportId = DataHelper.getSelectedSportId(getActivity());
        LoadData(sportId);
    }

    public void LoadData(int sportId){
        // Content stays hidden until checkProgress has seen all three callbacks.
        mProgressWrapper.setContentShown(false, false);

        // The sport name label is looked up through the activity, not the fragment's own view,
        // like the other views here.
        TextView txtSportName = (TextView) getActivity().findViewById(R.id.txtSportName);
        txtSportName.setText(DataHelper.getSportName(sportId));

        // The three requests below run asynchronously and can complete in any order; each one
        // reports to checkProgress on its own.
        LoadPicks(sportId);

        LoadResults(sportId);

        LoadSubscriptions(sportId);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the completion counter from zero before the first LoadData call in onResume,
        // which the fragment lifecycle runs after this method.
        mProgress = 0;
        setHasOptionsMenu(true);
        getActionBar().setTitle("Picks");

        // All views are found through the activity, so the fragment's layout must already be
        // attached when this runs.
        mProgressWrapper = (ProgressWrapper)getActivity().findViewById(R.id.progressWrapper);

        spnPackages = (Spinner)getActivity().findViewById(R.id.spnPackages);
        listPicks = (ListView)getActivity().findViewById(R.id.listPicks);

        btnPurchasePackage =(Button)getActivity().findViewById(R.id.btnPurchasePackage);
        btnPurchasePackage.setOnClickListener(this);

        btnHistoricalPicks =(TextView)getActivity().findViewById(R.id.btnHistoricalPicks);
        btnHistoricalPicks.setOnClickListener(this);

        // Keeps the purchase button in step with the chosen package: already-purchased packages
        // cannot be bought again.
        spnPackages.setOnItemSelectedListener(new  AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Subscription sub = (Subscription)parentView.getSelectedItem();
                if (sub.isPurchased()){
                    btnPurchasePackage.setEnabled(false);
                }
                else{
                    btnPurchasePackage.setEnabled(true);
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Called once by each request callback; when the third call arrives, it shows the content and
     * resets the counter for the next LoadData.
     */
    private void checkProgress(){
        mProgress++;
        // For example, if picks succeed, results fail and subscriptions succeed, the counter goes
        // 1, 2, 3, and the content is shown on the third call.
        if (mProgress == 3){
            mProgress = 0;
            mProgressWrapper.setContentShown(true, false);
        }

    }

    private void LoadResults(int sportId){
        Callback callback = new Callback<ArrayList<Result>>() {
            @Override
            public void success(ArrayList<Result> results, Response response) {
                // Only the last Result in the list fills the summary; an empty list leaves the
                // labels as they were.
                if (results.size()>0) {
                    Result res = results.get(results.size() -1);

                    TextView txtRecord = (TextView) getActivity().findViewById(R.id.txtRecord);
                    TextView txtWin = (TextView) getActivity().findViewById(R.id.txtWin);
                    TextView txtUnits = (TextView) getActivity().findViewById(R.id.txtUnits);
                    TextView txtROI = (TextView) getActivity().findViewById(R.id.txtROI);

                    txtRecord.setText(res.getResultShortTextFormatted());
                    txtWin.setText(res.getPercentFormatted());
                    txtUnits.setText(res.getUnitsWonFormatted());
                    txtROI.setText(res.getROIFormatted());



                }
                // Counting success here as well as failure means the spinner on the screen clears
                // whatever the outcome.
                checkProgress();
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                // error on network
                logError(retrofitError.getMessage());
                // A network failure still counts as a completed request, so one failed call does
                // not leave the content hidden.
                checkProgress();
            }
        };

        // Wrapping the callback together with this fragment lets CancelableCallback tie delivery
        // of the response to the fragment.
        CancelableCallback cancelableCallback = new CancelableCallback(callback, this);

        DataHelper.getAuthenticatedService(getActivity()).listResultsBySport(sportId, cancelableCallback);

    }

    private void LoadSubscriptions(int sportId){
        Callback callback = new Callback<ArrayList<Subscription>>() {
            @Override
            public void success(ArrayList<Subscription> subscriptions, Response response) {
                // Each Subscription is shown in the dropdown through the plain ArrayAdapter, and
                // the selection listener set in onActivityCreated reads it back with
                // getSelectedItem.
                ArrayAdapter<Subscription> spinnerAdapter =new ArrayAdapter<Subscription>(getActivity(), android.R.layout.simple_spinner_dropdown_item, subscriptions);
                spnPackages.setAdapter(spinnerAdapter);
                checkProgress();
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                logError(retrofitError.getMessage());
                checkProgress();
            }
        };

        CancelableCallback cancelableCallback = new CancelableCallback(callback, this);

        DataHelper.getAuthenticatedService(getActivity()).listSubscriptionBySport(sportId, cancelableCallback);

    }

    private void LoadPicks(int sportId){
        Callback callback = new Callback<ArrayList<Pick>>() {
            @Override
            public void success(ArrayList<Pick> pickArrayList, Response response) {
                // A new adapter replaces the old list contents on each load.
                PicksArrayAdapter picksArrayAdapter= new PicksArrayAdapter(PicksFragment.this.getActivity(), R.layout.list_item_pick, pickArrayList);
                listPicks.setAdapter(picksArrayAdapter);
                TextView txtPicksAvailable = (TextView) getActivity().findViewById(R.id.txtPicksAvailable);
                // The label shows the size of the returned list, e.g. 5 picks gives "5 Picks
                // Available".
                txtPicksAvailable.setText(pickArrayList.size() + " Picks Available");
                checkProgress();
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                // error on network
                logError(retrofitError.getMessage());
                checkProgress();
            }
        };

        CancelableCallback cancelableCallback = new CancelableCallback(callback, this);

        DataHelper.getAuthenticatedService(getActivity()).listPicksBySport(sportId, cancelableCallback);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnHistoricalPicks:
                Intent intent = new Intent(getActivity(), HistoricalPicksActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added to the intent's existing flags rather than
                // replacing them.
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;

            case R.id.btnPurchasePackage:
                Subscription sub =(Subscription)spnPackages.getSelectedItem();
                // No package is selected while the list is empty or failed to load.
                if (sub == null) break;
                // Any subscription id other than the two checked below is billed as SEASON; the
                // enum's ordinal is what gets passed on.
                int type =Common.BILLING_TYPE.SEASON.ordinal();
                //29=day, 33=month;
                if (sub.getSubscriptionId()==33){
                    type=Common.BILLING_TYPE.MONTH.ordinal();
                }
                else if (sub.getSubscriptionId()==29){
                    type=Common.BILLING_TYPE.DAY.ordinal();
                }
                // The purchase call that follows casts the host to MainActivity, so this button
                // only works inside that activity; it sends the product code, the billing type
                // ordinal and the currently stored sport id.
                int sportId =  DataHelper.getSelectedSportId(getActivity());
                ((MainActivity) getActivity()).PurchaseItem(sub.getProductCode(), type, sportId);
                break;

        }

    }

}
