/*
 * Runs a right-hand navigation drawer as an expandable list of sport headers and tells the host
 * activity which entry was picked. prepareListData builds the header list, which depends on which
 * screen DataHelper reports as selected. That list is wrapped in a RightNavigationArrayAdapter.
 * InitSelection then checks the row for the stored sport. The click, expand and collapse listeners
 * keep selectedGroup and selectedChild current and re-check that row. They close the drawer
 * through setUp's DrawerLayout and forward the choice to the host, which onAttach requires to
 * implement RightNavigationCallbacks.
 */
package com.evretix.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.evretix.R;
import com.evretix.adapters.RightNavigationArrayAdapter;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class RightNavigationFragment extends BaseFragment {
    /**
     * Set in onAttach and cleared in onDetach; selectItem only forwards a selection while it is
     * non-null.
     */
    private RightNavigationCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerListView;
    private View mFragmentContainerView;
    RightNavigationArrayAdapter listAdapter;

    /**
     * Group index of the highlighted row; it is kept across reloads, so an unknown sport id in
     * InitSelection leaves the previous value.
     */
    private int selectedGroup = 0;
    /**
     * A value of 0 means the group row itself is checked rather than one of its children.
     */
    private int selectedChild = 0;

    private  List<String> listDataHeader;
    /**
     * Keyed by header text; a header with an entry here behaves as an expandable group, while one
     * without an entry is selected directly when clicked.
     */
    private HashMap<String, List<String>> listDataChild;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        mDrawerListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // setItemChecked works on flat row positions, so the group/child pair is packed
                // and converted first.
                int index = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                parent.setItemChecked(index, true);
                selectItem(groupPosition, childPosition);
                // Returning false leaves the list's default child-click handling in place.
                return false;
            }
        });

        mDrawerListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener(){
            @Override
            public void onGroupCollapse(int groupPosition) {

                // Expanding or collapsing a group shifts the flat positions of the rows below it,
                // so the stored selection is checked again at its new position.
                if (listDataChild.containsKey(listDataHeader.get(groupPosition))){
                    int index=0;
                    if (selectedChild!=0) {
                        index = mDrawerListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(selectedGroup, selectedChild));
                    }
                    else{
                        index = mDrawerListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(selectedGroup));
                    }
                    mDrawerListView.setItemChecked(index, true);
                }

            }
        });

        // Same re-check as on collapse, for the same reason.
        mDrawerListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
            @Override
            public void onGroupExpand(int groupPosition) {
                if (listDataChild.containsKey(listDataHeader.get(groupPosition))){
                    int index=0;
                    if (selectedChild!=0) {
                        index = mDrawerListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(selectedGroup, selectedChild));
                    }
                    else{
                        index = mDrawerListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(selectedGroup));
                    }
                    mDrawerListView.setItemChecked(index, true);
                }
            }
        });

        mDrawerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Groups with children are left to expand or collapse; only childless groups
                // become the selection, with child 0.
                if (listDataChild.containsKey(listDataHeader.get(groupPosition))){

                }else {
                    int index = parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
                    parent.setItemChecked(index, true);
                    selectItem(groupPosition, 0);
                }
                // Returning false lets the list perform its usual expand/collapse for the clicked
                // group.
                return false;
            }
        });

        // The list data must exist before the adapter is built, and the adapter must be set before
        // InitSelection can map positions to rows.
        prepareListData();
        listAdapter = new RightNavigationArrayAdapter(getActionBar().getThemedContext(), listDataHeader, listDataChild);
        mDrawerListView.setAdapter(listAdapter);
        InitSelection();

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is the ExpandableListView itself, which the listeners in
        // onActivityCreated are attached to.
        mDrawerListView = (ExpandableListView) inflater.inflate(
                R.layout.fragment_navigation_right, container, false);
        return mDrawerListView;
    }

    /**
     * Rebuilds the headers for whichever screen is now selected and re-applies the selection,
     * because the header count and order change between screens.
     */
    public void reload(){
        prepareListData();
        listAdapter = new RightNavigationArrayAdapter(getActionBar().getThemedContext(), listDataHeader, listDataChild);
        mDrawerListView.setAdapter(listAdapter);
        InitSelection();
    }

    /**
     * Group indexes in the switch assume the full list that begins with TODAY'S GAMES and MY
     * GAMES; e.g. sport 3 maps to 2, which is MLB in that list.
     */
    private void InitSelection(){
        int sportId = DataHelper.getSelectedSportId(getActivity());
        // map the sport id to its group position; unknown ids keep the current group
        switch (sportId){
            case -2:
                selectedGroup = 1;
                break;
            case -1:
                selectedGroup = 0;
                break;
            case 1:
                selectedGroup = 3;
                break;
            case 2:
                selectedGroup = 6;
                break;
            case 3:
                selectedGroup = 2;
                break;
            case 4:
                selectedGroup = 5;
                break;
            case 8:
                selectedGroup = 9;
                break;
            case 9:
                selectedGroup = 10;
                break;
            case 10:
                selectedGroup = 8;
                break;
            case 11:
                selectedGroup = 4;
                break;
            case 12:
                selectedGroup = 7;
                break;
            default:
                break;
        }
        // On any screen other than 0 those first two headers are missing, so the index moves up by
        // two: sport 3 becomes group 0, MLB again.
        int currentFragment = DataHelper.getSelectedFragment(getActivity());
        if (currentFragment !=0){
            // With screen 1, sport -1 gives -2, and sport 8 gives 7 while that list has only 6
            // headers; the bounds check below drops both cases.
            selectedGroup=selectedGroup-2;
        }
        // A sport that this screen's list leaves out highlights no row.
        if (selectedGroup < 0 || selectedGroup >= listDataHeader.size()) return;

        int index=0;
        if (selectedChild!=0) {
            index = mDrawerListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(selectedGroup, selectedChild));
        }
        else{
            index = mDrawerListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(selectedGroup));
        }
        mDrawerListView.setItemChecked(index, true);
    }

    /**
     * Stores the drawer and its container view for isDrawerOpen and selectItem; until this is
     * called, the drawer is never reported open and is not closed on selection.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

    }

    public boolean isDrawerOpen() {
        // Returns false before setUp has supplied a DrawerLayout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Records the selection first, so later expand/collapse events and InitSelection check the
     * newly chosen row.
     */
    private void selectItem(int position, int child) {
        selectedGroup = position;
        selectedChild = child;
        if (mDrawerListView != null) {
        }
        if (mDrawerLayout != null) {
            // The drawer is closed before the host is told about the selection.
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onRightNavigationDrawerItemSelected(position, child);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement RightNavigationCallbacks; any other activity fails
            // here with a ClassCastException as soon as it attaches.
            mCallbacks = (RightNavigationCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference after detach stops selectItem from calling into an activity the
        // fragment no longer belongs to.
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

    private void prepareListData() {
        // Fresh collections on each call, so reload never adds headers twice.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        int currentFragment = DataHelper.getSelectedFragment(getActivity());
        // Screen 0 gets the two extra leading headers, for 11 headers in all; screen 1 gets the
        // six core leagues only; any other screen gets 9.
        if (currentFragment == 0) {
            listDataHeader.add("TODAY'S GAMES");
            listDataHeader.add("MY GAMES");
        }
        listDataHeader.add("MLB");
        listDataHeader.add("NFL");
        listDataHeader.add("NCAAF");
        listDataHeader.add("NHL");
        listDataHeader.add("NBA");
        listDataHeader.add("NCAAB");

        // MMA, WNBA and CFL are left out only on screen 1.
        if (currentFragment!=1) {

            listDataHeader.add("MMA");
            listDataHeader.add("WNBA");
            listDataHeader.add("CFL");

        }

    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface RightNavigationCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onRightNavigationDrawerItemSelected(int groupPos, int childPos);
    }
}
