/*
 * Adapts one game to an expandable list with a single group and a single child: the group row
 * shows the game's teams, numbers, odds pager and my-game toggle, and the child row loads more
 * data over the network each time it is built. The child layout decides the mode: when it holds an
 * odds pager, odds for the game are fetched and paged; otherwise game details are fetched and
 * split into trends, signals and injuries lists, the latter two sorted and grouped under headers.
 * The constructor registers the adapter for group click, expand and collapse events on the list it
 * is given, and that list's parent is treated as an outer expandable list of games, which is
 * nudged by a shared static offset when the last game's detail row is built. Network callbacks
 * write through the viewHolder field, so they update whichever holder the most recent getChildView
 * call left there. Tapping an odd opens the line-history screen, and flipping the toggle saves the
 * my-game flag, rolling it back on failure.
 */
package com.evretix.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evretix.R;
import com.evretix.adapters.util.Header;
import com.evretix.adapters.util.InjuryListItem;
import com.evretix.adapters.util.Item;
import com.evretix.adapters.util.SignalListItem;
import com.evretix.data.Game;
import com.evretix.data.GameDetail;
import com.evretix.data.Injury;
import com.evretix.data.Odd;
import com.evretix.data.Signal;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.activity.LineHistoryActivity;
import com.evretix.ui.widget.ProgressWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Also serves as the listener for odds taps, the my-game toggle and the list's group events, so
 * one instance both feeds its list and reacts to it.
 */
public class GamesChildListAdapter extends BaseExpandableListAdapter
		implements OddsPagerAdapter.OddsCallbacks, CompoundButton.OnCheckedChangeListener,
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupCollapseListener {

	/**
	 * Shared by the group row, which fills it with the game's own odds, and the child row, which
	 * refills it with odds fetched from the service; whichever binds last decides what it holds.
	 */
	private OddsPagerAdapter mOddsPagerAdapter;
    /**
     * Page index the group row's odds pager jumps to, without animation, each time that row is
     * bound.
     */
    private int mPageNumber;
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private Game mGame;
    private ExpandableListView mExpandableListView;
    /**
     * Holder of the child row most recently built or recycled; the asynchronous callbacks read
     * this field when they run, not the holder that was current when the request started.
     */
    private GameChildViewHolder viewHolder;
	/**
	 * These three adapters are created only when the child layout contains a trends list, and are
	 * replaced each time a new child row is inflated.
	 */
	private TrendsArrayAdapter mTrendsAdapter;
	private HeaderArrayAdapter mSignalsAdapter;
	private HeaderArrayAdapter mInjuriesAdapter;

	/**
	 * How far the outer list was scrolled down for the last game; 0 when it was not. Shared by
	 * every game's adapter, so the next other game shown undoes the push.
	 */
	static int scrollOffset = 0; 
	
	/**
	 * Hooks this adapter into the given list's group click, collapse and expand events, replacing
	 * any listeners set there before; the list is kept so its parent can be reached later.
	 */
	public GamesChildListAdapter(Context context, Game game,ExpandableListView gamesListView) {
    	mContext = context;
        mExpandableListView = gamesListView;
        mGame = game;
		mOddsPagerAdapter = new OddsPagerAdapter();
		mOddsPagerAdapter.setOddsCallbacks(this);
		
		gamesListView.setOnGroupClickListener(this);
		gamesListView.setOnGroupCollapseListener(this);
		gamesListView.setOnGroupExpandListener(this);

    }
    public void setPageNumber(int page){
        mPageNumber = page;
    }    
    /**
     * Children carry no data of their own, so the position itself is returned as both item and id.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds the single detail row: views are inflated and cached once, but every call starts a
     * fresh network request, so each rebind reloads the data, and then the outer list's scroll is
     * adjusted.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {

    	if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_odds_details, parent, false);
            viewHolder = new GameChildViewHolder();
            viewHolder.btnSignals = (Button) convertView.findViewById(R.id.btnSignals);
            viewHolder.btnLineWatcher = (Button) convertView.findViewById(R.id.btnLineWatcher);
            viewHolder.btnTrends = (Button) convertView.findViewById(R.id.btnTrends);
            viewHolder.btnGameDetails = (Button) convertView.findViewById(R.id.btnGameDetails);
            viewHolder.pgrOdds = (ViewPager) convertView.findViewById(R.id.pgrOdds);
        	viewHolder.oddsProgressWrapper = (ProgressWrapper) convertView.findViewById(R.id.oddsProgressWrapper);
        	viewHolder.mListTrends = (ListView) convertView.findViewById(R.id.listTrends);
        	viewHolder.mListInjuries = (ListView) convertView.findViewById(R.id.listInjuries);
        	viewHolder.mListSignals = (ListView) convertView.findViewById(R.id.listSignals);
            viewHolder.mSignalsEmpty = (TextView) convertView.findViewById(R.id.signals_empty);
            viewHolder.mTrendsEmpty = (TextView) convertView.findViewById(R.id.trends_empty);
            
            // Only layouts with a trends list get the three list adapters and the touch handling;
            // the signals and injuries lists are expected to exist alongside it.
            if (viewHolder.mListTrends != null) {
        		mTrendsAdapter = new TrendsArrayAdapter(mContext, R.layout.list_item_trend);
        		viewHolder.mListTrends.setAdapter(mTrendsAdapter);
        		mSignalsAdapter = new HeaderArrayAdapter(mContext);
        		viewHolder.mListSignals.setAdapter(mSignalsAdapter);
        		mInjuriesAdapter = new HeaderArrayAdapter(mContext);
        		viewHolder.mListInjuries.setAdapter(mInjuriesAdapter);
        		fixDetailScroll();
        	}
            
            convertView.setTag(viewHolder);

    	} else {
    		viewHolder = (GameChildViewHolder) convertView.getTag();
    	}

    	if (viewHolder.pgrOdds != null) {
    		// Hides the content and shows progress until the request finishes.
    		viewHolder.oddsProgressWrapper.setContentShown(false, false);
    		Callback callback = new Callback() {

				@Override
				public void success(Object o, Response response) {
		    		ArrayList<Odd> odds = (ArrayList<Odd>) o;
					mOddsPagerAdapter.setOdds(odds);

					// The adapter is set again after new odds arrive so the pager repopulates its
					// pages from them.
					viewHolder.pgrOdds.setAdapter(mOddsPagerAdapter);
					// Keeps six pages on each side of the current one alive, so swiping between
					// odds pages does not rebuild them.
					viewHolder.pgrOdds.setOffscreenPageLimit(6);

					// The second argument is true exactly when no odds came back, the same value
					// the failure path passes.
					viewHolder.oddsProgressWrapper.setContentShown(true, odds.size() == 0);
				}
    	
				@Override
				public void failure(RetrofitError retrofitError) {
		            viewHolder.oddsProgressWrapper.setContentShown(true, true);
				}
    		};

			// Odds are requested for this game's event id and the option type stored through
			// DataHelper.
			DataHelper.getAuthenticatedService(mContext)
					.listOddsByGame(mGame.getEventId(), DataHelper.getSelectedOptionTypeId(mContext), callback);
			
			viewHolder.btnSignals.setOnClickListener(mOnClickListener);
			viewHolder.btnLineWatcher.setOnClickListener(mOnClickListener);
			viewHolder.btnTrends.setOnClickListener(mOnClickListener);
			viewHolder.btnGameDetails.setOnClickListener(mOnClickListener);
			
			// The shared click listener gets the event id from three of the buttons and the whole
			// Game from the line watcher button.
			viewHolder.btnSignals.setTag(mGame.getEventId());
			viewHolder.btnLineWatcher.setTag(mGame);
			viewHolder.btnTrends.setTag(mGame.getEventId());
			viewHolder.btnGameDetails.setTag(mGame.getEventId());

    	} else {
    		viewHolder.oddsProgressWrapper.setContentShown(false, false);
    		Callback callback = new Callback() {

				@Override
				public void success(Object o, Response response) {
		    		GameDetail details = (GameDetail) o;
		    		
		    		// When DataHelper.getHasHalf is false, trends are not filled; the list is
		    		// hidden and its empty text shown instead. Signals follow the same pattern
		    		// with getHasSignals.
		    		if (DataHelper.getHasHalf(mContext)) {
		    			mTrendsAdapter.setTrends(details.getTrends());
		    		} else {
		                viewHolder.mListTrends.setVisibility(View.GONE);
		            	viewHolder.mTrendsEmpty.setVisibility(View.VISIBLE);
		    		}
		    		
		    		if (DataHelper.getHasSignals(mContext)) {
		    			setSignals(details.getSignals());
		    		} else {
		                viewHolder.mListSignals.setVisibility(View.GONE);
		            	viewHolder.mSignalsEmpty.setVisibility(View.VISIBLE);
		    		}
		    		
		    		// Injuries are filled regardless of either flag.
		    		setInjuries(details.getInjuries());

					// Content is shown with the empty flag false even if all three lists ended up
					// empty.
					viewHolder.oddsProgressWrapper.setContentShown(true, false);
					Log.i("SI", "Game Details Success");
					
				}
    	
				@Override
				public void failure(RetrofitError retrofitError) {
		            viewHolder.oddsProgressWrapper.setContentShown(true, true);
				}
    		};

    		// Unlike the odds request, this one goes through CancelableCallback, built with this
    		// adapter.
    		CancelableCallback cancelableCallback = new CancelableCallback(callback, this);
			DataHelper.getAuthenticatedService(mContext)
					.getGameDetails(mGame.getEventId(), cancelableCallback);

    	}
    	
    	// When this row belongs to the outer list's last game, the outer list is pushed down once
    	// by this row's height; a row for any other game pushes it back by the stored amount and
    	// clears it. Example: a 300 px row on the last game scrolls by 300 and stores 300; the
    	// next other game scrolls by -300 and stores 0. Any exception, such as the parent not
    	// being an ExpandableListView or the last child not being a Game, is swallowed and skips
    	// the adjustment.
    	try {
    		ExpandableListView parentList = ((ExpandableListView)mExpandableListView.getParent());
    		// The last group and its last child give the outer list's final game; getChildrenCount
    		// is a count, hence childPos - 1.
    		int groupPos = parentList.getExpandableListAdapter().getGroupCount() - 1;
    		int childPos = parentList.getExpandableListAdapter().getChildrenCount(groupPos);
    		Game lastChildGame = (Game) parentList.getExpandableListAdapter().getChild(groupPos,childPos - 1);
    		if(lastChildGame.getEventId() == mGame.getEventId())
    		{	
    			if(scrollOffset == 0)
    			{
    				// A freshly inflated row may not be measured yet; a height of 0 leaves
    				// scrollOffset at 0, so a later call tries again.
    				scrollOffset = convertView.getMeasuredHeight();
    				if (scrollOffset != 0) {
    					parentList.scrollBy( 0, scrollOffset);
        				parentList.computeScroll();      				
    				}
    			}
    		}
    		else
    		{
    			// With scrollOffset at 0 this scrolls by nothing, so repeated calls for other
    			// games have no effect.
    			parentList.scrollBy(0 , scrollOffset * -1);
    			parentList.computeScroll();
    			scrollOffset = 0;
    		}
    	}
    	catch(Exception ex)
    	{
    		//Do Nothing
    	}
    	
        convertView.setClickable(false);
        
        return convertView;
    }
    
    /**
     * Sorts the given list in place by team name, then flattens it into a header before each run
     * of one team, followed by that team's items. Example: teams B, A, A sort to A, A, B and give
     * Header A, item, item, Header B, item. A null team name throws during sorting.
     */
    private void setInjuries(ArrayList<Injury> injuryList) {
    	Collections.sort(injuryList, new Comparator() {
    		@Override
	    	public int compare(Object o1, Object o2) {
	    		Injury p1 = (Injury) o1;
	    		Injury p2 = (Injury) o2;
    			return p1.getTeamName().compareTo(p2.getTeamName());
	    	}
    	});
    	
    	List<Item> items = new ArrayList<Item>();
    	
    	String currentGroup = "";
    	for (Injury injury : injuryList) {
    		String group = injury.getTeamName();
    		if (!group.equals(currentGroup)) {
    			currentGroup = group;
    			Header header = new Header(group);
    			items.add(header);
    		}
    		InjuryListItem item = new InjuryListItem(injury);
    		items.add(item);
    	}
    	
    	mInjuriesAdapter.setItems(items);		
    }
    
    /**
     * Same sort and grouping as setInjuries, keyed on the short system name; signal items also
     * receive the context.
     */
    private void setSignals(ArrayList<Signal> signalList) {
    	Collections.sort(signalList, new Comparator() {
    		@Override
	    	public int compare(Object o1, Object o2) {
	    		Signal p1 = (Signal) o1;
	    		Signal p2 = (Signal) o2;
    			return p1.getSystemNameShort().compareTo(p2.getSystemNameShort());
	    	}
    	});
    	
    	List<Item> items = new ArrayList<Item>();
    	
    	String currentGroup = "";
    	for (Signal signal : signalList) {
    		String group = signal.getSystemNameShort();
    		if (!group.equals(currentGroup)) {
    			currentGroup = group;
    			Header header = new Header(group);
    			items.add(header);
    		}
    		SignalListItem item = new SignalListItem(mContext, signal);
    		items.add(item);
    	}
    	
    	mSignalsAdapter.setItems(items);		
    }
    
    /**
     * Lets the three inner lists scroll inside the outer scrolling list: on press the list's
     * parent is told not to intercept touches, and on release or cancel interception is allowed
     * again.
     */
    private void fixDetailScroll() {
    	View.OnTouchListener listener = new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    	        final int action = event.getAction();
    	        switch (action) {
    		        case MotionEvent.ACTION_DOWN:
    		            // Disallow ScrollView to intercept touch events.
    		        	v.getParent().requestDisallowInterceptTouchEvent(true);
                		// Seven getParent() hops must land on the SwipeRefreshLayout, so this cast
                		// is tied to the exact view nesting around these lists; adding or removing
                		// a wrapper layout makes it throw. Pull-to-refresh is turned off on press
                		// so a vertical drag scrolls the inner list, and turned back on at
                		// ACTION_UP or ACTION_CANCEL.
                		SwipeRefreshLayout swipe = (SwipeRefreshLayout)(v.getParent().getParent().getParent().getParent().getParent().getParent().getParent());
                		swipe.setEnabled(false);
                		
    		            break;

    		        case MotionEvent.ACTION_UP:
    		        case MotionEvent.ACTION_CANCEL:
    		            // Allow ScrollView to intercept touch events.
    		        	v.getParent().requestDisallowInterceptTouchEvent(false);
                		SwipeRefreshLayout swipe1 = (SwipeRefreshLayout)(v.getParent().getParent().getParent().getParent().getParent().getParent().getParent());
                		swipe1.setEnabled(true);

                		break;
    	        }

    	        // Handle ListView touch events.
    	        v.onTouchEvent(event);
    			// Returning true keeps the view from running onTouchEvent a second time, since it
    			// was already called just above.
    			return true;
    		}
    	};
    	viewHolder.mListTrends.setOnTouchListener(listener);
    	viewHolder.mListInjuries.setOnTouchListener(listener);
    	viewHolder.mListSignals.setOnTouchListener(listener);
    }
    
    /**
     * Caches the child row's views in its tag so recycled rows skip the findViewById lookups;
     * fields whose views are absent from the inflated layout stay null.
     */
    static class GameChildViewHolder {
    	Button btnSignals;
    	Button btnTrends;
    	Button btnLineWatcher;
    	Button btnGameDetails;
    	ListView mListTrends;
    	ListView mListInjuries;
    	ListView mListSignals;
    	ViewPager pgrOdds;
    	ProgressWrapper oddsProgressWrapper;
        TextView mTrendsEmpty;
        TextView mSignalsEmpty;
    	int position;
    }
    
    /**
     * The listener is attached to buttons during binding, so rows bound before this call keep the
     * old listener or none.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
    	mOnClickListener = onClickListener;
    }

    /**
     * Exactly one group with one child: the game's summary row and its detail row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Binds the game's summary row, looking views up on every call rather than through a holder;
     * optional views such as txtLineWatcher, pgrOddsList and the fifth column are filled only when
     * the layout has them.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_odds, parent, false);
        }
        
        ToggleButton tglMyGame = (ToggleButton) convertView.findViewById(R.id.tglMyGame);
    	TextView txtR1C1 = (TextView) convertView.findViewById(R.id.txtR1C1);
    	TextView txtR1C2 = (TextView) convertView.findViewById(R.id.txtR1C2);
    	TextView txtR1C3 = (TextView) convertView.findViewById(R.id.txtR1C3);
    	TextView txtR1C4 = (TextView) convertView.findViewById(R.id.txtR1C4);
    	TextView txtR2C1 = (TextView) convertView.findViewById(R.id.txtR2C1);
    	TextView txtR2C2 = (TextView) convertView.findViewById(R.id.txtR2C2);
    	TextView txtR2C3 = (TextView) convertView.findViewById(R.id.txtR2C3);
    	TextView txtR2C4 = (TextView) convertView.findViewById(R.id.txtR2C4);
    	TextView txtR1C5 = (TextView) convertView.findViewById(R.id.txtR1C5);
    	TextView txtR2C5 = (TextView) convertView.findViewById(R.id.txtR2C5);
    	TextView txtPitcher = (TextView) convertView.findViewById(R.id.txtPitcher);
    	TextView txtPicksAvailable = (TextView) convertView.findViewById(R.id.txtPicksAvailable);
    	ImageView imgPicksAvailable = (ImageView) convertView.findViewById(R.id.imgPicksAvailable);
    	
    	if (mGame != null) {
    		TextView txtLineWatcher = (TextView) convertView.findViewById(R.id.txtLineWatcher);
    		if (txtLineWatcher != null) {
    			txtLineWatcher.setOnClickListener(mOnClickListener);
    			txtLineWatcher.setTag(mGame);
    		}
    		
    		ViewPager pgrOddsList = (ViewPager) convertView.findViewById(R.id.pgrOddsList);
    		if (pgrOddsList != null) {
    			pgrOddsList.setFocusable(false);
        		// Refills the shared pager adapter with the odds already on the game, replacing
        		// any that the child row fetched.
        		mOddsPagerAdapter.setOdds(mGame.getOdds());
	            pgrOddsList.setAdapter(mOddsPagerAdapter);
	            pgrOddsList.setOffscreenPageLimit(6);
	            pgrOddsList.setCurrentItem(mPageNumber, false);
    		}
    		
    		txtR1C1.setText(mGame.getVisitorTeamShort());
        	txtR1C2.setText(mGame.getInfo1());
        	txtR1C3.setText(mGame.getInfo3());
        	txtR1C4.setText(mGame.getPercent1());
        	// A neutral-site game marks the home team with (n); a short name ABC becomes ABC(n).
        	if(mGame.isNeutralSite()){
        		txtR2C1.setText(mGame.getHomeTeamShort() + "(n)");	
        	}else{
        		txtR2C1.setText(mGame.getHomeTeamShort());
        	}
        	txtR2C2.setText(mGame.getInfo2());
        	txtR2C3.setText(mGame.getInfo4());
        	txtR2C4.setText(mGame.getPercent2());
        	
        	// The fifth-column views are treated as a pair; only the first is checked for null.
        	if (txtR1C5 != null) {
            	txtR1C5.setText(mGame.getLine1());
            	txtR2C5.setText(mGame.getLine2());
        	}

        	// On a newly inflated row no listener is attached yet, so this does not send a save;
        	// the listener is set after binding.
        	tglMyGame.setChecked(mGame.isMyGame());
        	
        	// Pitchers show only when the visitor pitcher is non-empty; the home pitcher is
        	// concatenated as is, so a null one prints as the text null.
        	if (mGame.getVisitorPitcher() != null && !mGame.getVisitorPitcher().isEmpty()) {
        		txtPitcher.setVisibility(View.VISIBLE);
        		txtPitcher.setText(mGame.getVisitorPitcher() + "/" + mGame.getHomePitcher());
        	} else {
        		txtPitcher.setVisibility(View.GONE);
        	}
        	
        	if (mGame.isHasPicks()) {
        		txtPicksAvailable.setVisibility(View.VISIBLE);
        		imgPicksAvailable.setVisibility(View.VISIBLE);
        		// Only the picks text gets the shared listener; the image beside it is shown but
        		// has no click handler.
        		txtPicksAvailable.setOnClickListener(mOnClickListener);
        	} else {
        		txtPicksAvailable.setVisibility(View.GONE);
        		imgPicksAvailable.setVisibility(View.GONE);
        	}
    	}

    	tglMyGame.setOnCheckedChangeListener(this);

        convertView.setClickable(false);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which stay fixed because both counts are always one.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

	/**
	 * Opens the line history for the tapped odd, passing its sportsbook id, event id and
	 * sportsbook name as extras.
	 */
	@Override
	public void onOddSelected(Odd odd) {
        Intent i = new Intent(mContext, LineHistoryActivity.class);   
        Bundle b = new Bundle();
        b.putInt("sportsbookid", odd.getSportsbookId());
        b.putInt("eventid", odd.getEventId());
        b.putString("sportsbook", odd.getSportsbookName());
        i.putExtras(b);

        // The new-task flag lets startActivity work when mContext is not an Activity.
        i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The local flag changes at once. A failed save puts the flag and toggle back, without
		// sending again.
		mGame.setMyGame(isChecked);
		
		// Success needs no work, since the local flag was already set before the request.
		Callback callback = new Callback() {
			@Override
			public void success(Object o, Response response) {
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				mGame.setMyGame(!isChecked);
				// Detaching first keeps setChecked from calling back into onCheckedChanged; the
				// adapter is reattached right after.
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(!isChecked);
				buttonView.setOnCheckedChangeListener(GamesChildListAdapter.this);
			}
		};

		DataHelper.getAuthenticatedService(mContext)
				.setMyGame(mGame.getEventId(), isChecked, callback);
	}

	/**
	 * Returning false lets the list expand or collapse the group itself.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}
	@Override
	public void onGroupCollapse(int groupPosition) {
		// Forwards to the adapter's own collapse hook; the expand handler below forwards the same
		// way.
		super.onGroupCollapsed(groupPosition);
		
	}
	@Override
	public void onGroupExpand(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		
	}
}
