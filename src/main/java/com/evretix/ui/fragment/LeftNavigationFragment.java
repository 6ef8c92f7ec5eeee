package com.evretix.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.adapters.LeftNavigationArrayAdapter;
import com.evretix.ui.base.BaseFragment;

/**
 * Fragment used for managing interactions for and presentation of the left navigation drawer.
 * List rows are the screens in MainActivity's position order; the settings, FAQ and contact
 * buttons below the list report positions -3, -2 and -1.
 */
public class LeftNavigationFragment extends BaseFragment implements View.OnClickListener {
    private LeftNavigationCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // Row positions are the ones onLeftNavigationDrawerItemSelected switches on.
        mDrawerListView.setAdapter(new LeftNavigationArrayAdapter(getActionBar().getThemedContext(),
                new String[]{
                        "Odds",
                        "Picks",
                        "Signals",
                        "Line Watcher",
                        "Blog",
                        "Twitter",
                        "Injuries",
                        "Futures",
                        "My Teams",
                        "Mobile Advantage",
                }));

        getActivity().findViewById(R.id.btnNavSettings).setOnClickListener(this);
        getActivity().findViewById(R.id.btnNavFaq).setOnClickListener(this);
        getActivity().findViewById(R.id.btnNavContact).setOnClickListener(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_left, container, false);
        mDrawerListView = (ListView) view.findViewById(R.id.listNavigation);
        return view;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNavSettings:
                selectItem(-3);
                break;
            case R.id.btnNavFaq:
                selectItem(-2);
                break;
            case R.id.btnNavContact:
                selectItem(-1);
                break;
        }
    }

    /**
     * Must be called before selectItem can close the drawer. The toggle makes the toolbar's home
     * button open and close this drawer.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // 0 for both content descriptions: the toolbar's home button gets none.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, 0, 0);
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Sync the toggle's indicator once the drawer layout has restored its state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * Closes the drawer and reports the position to the host.
     */
    private void selectItem(int position) {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onLeftNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement LeftNavigationCallbacks. Any other activity fails
            // to attach here.
            mCallbacks = (LeftNavigationCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement LeftNavigationCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so selections made after detaching are not reported to the old activity.
        mCallbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Let the drawer toggle handle the item first.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface LeftNavigationCallbacks {
        /**
         * Called when an item in the navigation drawer is selected: 0 to 9 for the list rows,
         * -3 settings, -2 FAQ, -1 contact.
         */
        void onLeftNavigationDrawerItemSelected(int position);
    }
}
