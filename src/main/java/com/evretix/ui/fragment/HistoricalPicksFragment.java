/*
 * Shows a sport's pick history in three parts: a web-page chart, a summary table of up to three
 * result rows, and a list of past picks. onActivityCreated looks up the views from the activity
 * and adds the list header. onResume then sets up the WebView and calls LoadData for the selected
 * sport. LoadData starts three independent loads: the page, a results request and a picks request.
 * The progress view is hidden at the start and revealed only from the page-load path, while the
 * two service callbacks fill their views whenever they return, in either order.
 */
package com.evretix.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.adapters.HistoricalPicksArrayAdapter;
import com.evretix.data.Result;
import com.evretix.data.Signal;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HistoricalPicksFragment extends BaseFragment {

    /**
     * List of past picks; a header inflated from header_historical_picks is added to it once per
     * created view, ahead of the adapter that LoadResultPicks sets.
     */
    ListView listPicks;
    ProgressWrapper mProgressWrapper;
    private WebView mWebView;
    private TextView txtRecordSpread;
    private TextView txtWinSpread;
    private TextView txtUnitsSpread;
    private TextView txtROISpread;
    private TextView txtRecordOU;
    private TextView txtWinOU;
    private TextView txtUnitsOU;
    private TextView txtROIOU;
    private TextView txtRecordOverall;
    private TextView txtWinOverall;
    private TextView txtUnitsOverall;
    private TextView txtROIOverall;
    private TableRow trSpreadRow;
    private TableRow trOURow;
    private TableRow trOverallRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_single_list, container, false);
    }

    /**
     * Runs on every resume, so each resume installs a fresh WebViewClient and reloads all three
     * data sources. JavaScript is enabled so the script injected in onPageFinished can run.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onResume() {
        super.onResume();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // After the page loads, a script hides every table and the chart title on that
                // page once its DOM is ready. It relies on the loaded page defining the $
                // function.
                mWebView.loadUrl("javascript:" +
                        "$(document).ready(function () { " +
                        "$('table').hide(); " +
                        "$('.highcharts-title').hide(); " +
                        "});");

                // The 500 ms delay gives the injected script time to hide the page elements before
                // the WebView, set to GONE by LoadGraph, becomes visible.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.setVisibility(View.VISIBLE);
                        // The second argument is false, so the content is shown and never in the
                        // empty state on this path.
                        mProgressWrapper.setContentShown(true, false);
                    }
                }, 500);

            }
        });

        // Initial data load
        int sportId = DataHelper.getSelectedSportId(getActivity());
        // Depends on mWebView and mProgressWrapper, which onActivityCreated assigns before
        // onResume runs.
        LoadData(sportId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActionBar().setTitle("Historical Picks");

        listPicks = (ListView) getActivity().findViewById(R.id.list);

        View vi = View.inflate(getActivity(), R.layout.header_historical_picks, null);
        // The header must be added before LoadResultPicks calls setAdapter; older Android releases
        // reject addHeaderView after an adapter is set.
        listPicks.addHeaderView(vi);

        mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);

        trSpreadRow = (TableRow) getActivity().findViewById(R.id.trSpreadRow);
        trOURow = (TableRow) getActivity().findViewById(R.id.trOURow);
        trOverallRow = (TableRow) getActivity().findViewById(R.id.trOverallRow);

        txtRecordSpread = (TextView) getActivity().findViewById(R.id.txtRecordSpread);
        txtWinSpread = (TextView) getActivity().findViewById(R.id.txtWinSpread);
        txtUnitsSpread = (TextView) getActivity().findViewById(R.id.txtUnitsSpread);
        txtROISpread = (TextView) getActivity().findViewById(R.id.txtROISpread);

        txtRecordOU = (TextView) getActivity().findViewById(R.id.txtRecordOU);
        txtWinOU = (TextView) getActivity().findViewById(R.id.txtWinOU);
        txtUnitsOU = (TextView) getActivity().findViewById(R.id.txtUnitsOU);
        txtROIOU = (TextView) getActivity().findViewById(R.id.txtROIOU);

        txtRecordOverall = (TextView) getActivity().findViewById(R.id.txtRecordOverall);
        txtWinOverall = (TextView) getActivity().findViewById(R.id.txtWinOverall);
        txtUnitsOverall = (TextView) getActivity().findViewById(R.id.txtUnitsOverall);
        txtROIOverall = (TextView) getActivity().findViewById(R.id.txtROIOverall);

        mWebView = (WebView) getActivity().findViewById(R.id.webView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
    }

    // Initial data update
    public void LoadData(int sportId) {
        // Hides the content behind the progress display; only the delayed reveal after the page
        // finishes shows it again.
        mProgressWrapper.setContentShown(false, false);

        TextView txtSportName = (TextView) getActivity().findViewById(R.id.txtSportName);
        txtSportName.setText(DataHelper.getSportName(sportId));

        // The three loads are not chained, so their results can arrive in any order.
        LoadGraph(sportId);
        LoadResults(sportId);
        LoadResultPicks(sportId);
    }

    private void LoadGraph(int sportId) {
        // Stays GONE until the delayed reveal in onPageFinished.
        mWebView.setVisibility(View.GONE);
        mWebView.loadUrl("https://account.linetracker.example/strategy/strategy-alldetail-api.aspx?SportId=" + sportId);
    }

    /**
     * Fills the summary table from the results list by position. Index 0 always fills the spread
     * row, and the over/under and overall rows are filled only when exactly three results arrive.
     */
    private void LoadResults(int sportId) {

        Callback callback = new Callback() {

            @Override
            public void success(Object arg0, Response arg1) {
                // The raw Callback hands over an Object, which is cast unchecked to the list the
                // service returns.
                ArrayList<Result> results = (ArrayList<Result>) arg0;

                // An empty list changes nothing, so the table keeps its earlier text and
                // visibility.
                if (results.size() > 0) {
                    Result res = results.get(0);

                    // With exactly one result, only the spread row stays visible. With two
                    // results, neither branch runs, so the other two rows keep their previous text
                    // and visibility.
                    if (results.size() == 1) {
                        trOURow.setVisibility(View.GONE);
                        trOverallRow.setVisibility(View.GONE);
                    }

                    txtRecordSpread.setText(res.getResultShortTextFormatted());
                    txtWinSpread.setText(res.getPercentFormatted());
                    txtUnitsSpread.setText(res.getUnitsWonFormatted());
                    txtROISpread.setText(res.getROIFormatted());


                    // Three results map as index 0 to spread, index 1 to over/under and index 2 to
                    // overall. Both rows are made visible again in case an earlier one-result load
                    // hid them.
                    if (results.size() == 3) {
                        trOURow.setVisibility(View.VISIBLE);
                        trOverallRow.setVisibility(View.VISIBLE);

                        res = results.get(1);

                        txtRecordOU.setText(res.getResultShortTextFormatted());
                        txtWinOU.setText(res.getPercentFormatted());
                        txtUnitsOU.setText(res.getUnitsWonFormatted());
                        txtROIOU.setText(res.getROIFormatted());

                        // With three results, size() - 1 is 2, so this is the third entry.
                        res = results.get(results.size() - 1);

                        txtRecordOverall.setText(res.getResultShortTextFormatted());
                        txtWinOverall.setText(res.getPercentFormatted());
                        txtUnitsOverall.setText(res.getUnitsWonFormatted());
                        txtROIOverall.setText(res.getROIFormatted());
                    }


                }
            }

            @Override
            public void failure(RetrofitError arg0) {
                // Failure is only logged, so the table keeps whatever it showed before.
                logError(arg0.getMessage());
            }
        };
        // The callback is wrapped together with this fragment before being handed to the service.
        CancelableCallback<Result> cancelableCallback = new CancelableCallback<Result>(callback, this);
        DataHelper.getAuthenticatedService(getActivity()).listResultsBySport(sportId, cancelableCallback);
    }


    private void LoadResultPicks(int sportId) {
        Callback callback = new Callback() {

            @Override
            public void success(Object arg0, Response arg1) {
                ArrayList<Signal> signals = (ArrayList<Signal>) arg0;

                // Each success builds a new adapter that replaces the list's rows; the header view
                // added in onActivityCreated stays in place.
                HistoricalPicksArrayAdapter picksArrayAdapter = new HistoricalPicksArrayAdapter(getActivity(), R.layout.list_item_historical_pick, signals);
                listPicks.setAdapter(picksArrayAdapter);
            }

            @Override
            public void failure(RetrofitError arg0) {
                logError(arg0.getMessage());
            }
        };
        CancelableCallback<Signal> cancelableCallback = new CancelableCallback<Signal>(callback, this);
        DataHelper.getAuthenticatedService(getActivity()).listResultEventsBySport(sportId, cancelableCallback);
    }

}
