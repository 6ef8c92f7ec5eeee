/*
 * Shows settings under a toolbar with three tabs, General, Sportsbooks and Linewatcher, and puts
 * the matching settings fragment into R.id.container whenever the selected tab changes. The tabs'
 * own content views are empty TextViews; the visible settings come from the fragments. The
 * toolbar's home button navigates up to the parent activity.
 */
package com.evretix.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.ui.fragment.ActiveSportsbooksSettingsFragment;
import com.evretix.ui.fragment.GeneralSettingsFragment;
import com.evretix.ui.fragment.WatcherSportsbooksSettingsFragment;

public class SettingsActivity extends ActionBarActivity implements TabHost.OnTabChangeListener {
    private TabHost mTabHost;

    public SettingsActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.main_toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Settings");
        this.mTabHost = (TabHost)this.findViewById(R.id.tabHost);
        // The listener is set before any tab is added, so when the first addTab selects tab 0 the
        // General fragment is loaded without a separate call.
        this.mTabHost.setOnTabChangedListener(this);
        // setup() must run before addTab because this TabHost is found with findViewById rather
        // than hosted by a TabActivity.
        this.mTabHost.setup();
        // Placeholder content view; the real screen is the fragment placed in R.id.container.
        TextView general = new TextView(this);
        this.setupTab(general, "General");
        TextView sportsbook = new TextView(this);
        this.setupTab(sportsbook, "Sportsbooks");
        TextView watcher = new TextView(this);
        this.setupTab(watcher, "Linewatcher");
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Goes to the parent activity declared for this one and finishes it.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a tab indicator from the tabs_bg layout, sets its label and applies the themed tab
     * background.
     */
    private static View createTabView(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView)view.findViewById(R.id.tabsText);
        tv.setText(text);
        view.setBackgroundResource(R.drawable.apptheme_tab_indicator_holo);
        return view;
    }

    /**
     * The tag is used both as the tab id and as its label, and the content factory always returns
     * the same view passed in.
     */
    private void setupTab(final View view, final String tag) {
        View tabview = createTabView(this.mTabHost.getContext(), tag);
        TabHost.TabSpec tabSpec = this.mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return view;
            }
        });
        this.mTabHost.addTab(tabSpec);
    }

    public void onTabChanged(String tabId) {
        // Chooses by position, not by tabId, so the order of the setupTab calls in onCreate fixes
        // the mapping 0 General, 1 Sportsbooks, 2 Linewatcher; each change builds a new fragment
        // and adds nothing to the back stack.
        switch(this.mTabHost.getCurrentTab()) {
            case 0:
                GeneralSettingsFragment gsf = new GeneralSettingsFragment();
                this.getSupportFragmentManager().beginTransaction().replace(R.id.container, gsf).commit();
                break;
            case 1:
                ActiveSportsbooksSettingsFragment assf = new ActiveSportsbooksSettingsFragment();
                this.getSupportFragmentManager().beginTransaction().replace(R.id.container, assf).commit();
                break;
            case 2:
                WatcherSportsbooksSettingsFragment wssf = new WatcherSportsbooksSettingsFragment();
                this.getSupportFragmentManager().beginTransaction().replace(R.id.container, wssf).commit();
        }

    }
}
