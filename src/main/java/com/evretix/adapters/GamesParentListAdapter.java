/*
 * Backs a two-level expandable list: each group is a header string, and its children are the games
 * stored under that header in a map, each drawn as its own nested GamesChildListView with a fresh
 * GamesChildListAdapter. When ads are on, a banner row is inserted at child position 3 of every
 * group with at least three games, so later positions shift down by one when mapped to games.
 * loadBanner fetches the banner for the selected sport without blocking, and the row shows it in a
 * WebView. A short tap on that row reports an analytic event and follows the banner's target,
 * either opening a link or switching the drawer section. updateData, setPageNumber and
 * setOnClickListener must run before rows are built, since every new row reads those fields.
 */
package com.evretix.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.adapters.util.GamesChildListView;
import com.evretix.data.Game;
import com.evretix.data.Message;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GamesParentListAdapter extends BaseExpandableListAdapter
{
    private Context mContext;
    private ArrayList<String> mListDataHeader;
    /**
     * Keyed by the entries of mListDataHeader; every header must have a list here, because the
     * child methods call size() and get() on the lookup result with no null check.
     */
    private HashMap<String, ArrayList<Game>> mListDataChild;
    /**
     * Passed to each child adapter when its row is built; changing it later affects only rows
     * built afterwards.
     */
    private int mPageNumber;
    /**
     * Fixed in the constructor; it is never reassigned.
     */
    private boolean hasAds = true;
    /**
     * Stays null until a banner request succeeds; while null the ad row shows a placeholder page
     * and taps on it do nothing.
     */
    private Message mBanner;
    /**
     * Passed to every nested game adapter.
     */
    private View.OnClickListener mOnClickListener;

    public GamesParentListAdapter(Context context)
    {
        this.mContext = context;
        // Ads are shown only to users without signals; this decides the ad row and the banner
        // request for the adapter's whole life.
        hasAds = !DataHelper.getHasSignals(context);
        loadBanner();
    }

    public void setPageNumber(int pageNumber)
    {
        mPageNumber = pageNumber;
    }

    /**
     * Only swaps the references and does not call notifyDataSetChanged, so the caller must refresh
     * the list after calling it.
     */
    public void updateData(ArrayList<String> listHeader, HashMap<String, ArrayList<Game>> listData)
    {
        mListDataHeader = listHeader;
        mListDataChild = listData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Maps the visible child position to an index in the group's game list, skipping the ad
        // row. For the ad position itself the offset is 2, so this returns the third game.
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(
                getOffsetPosition(groupPosition, childPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // The ad row gets an id of its own, apart from the game rows' indexes.
        return isItemAnAd(groupPosition, childPosition) ? -1 : getOffsetPosition(groupPosition, childPosition);
    }

    /**
     * With ads on, positions from 3 upward move back by one: child 4 gives game index 3 and child
     * 2 stays 2. Without ads the position is used as is.
     */
    private int getOffsetPosition(int groupPosition, int childPosition)
    {
        return ((hasAds && childPosition >= 3) ? childPosition - 1 : childPosition);
    }

    /**
     * Position 3 exists only when the group has at least three games (see getChildrenCount), so
     * with ads on it is always the banner there.
     */
    private boolean isItemAnAd(int groupPosition, int childPosition)
    {
        return (hasAds && childPosition == 3);
    }

    /**
     * Does nothing when ads are off. On success the banner is only stored, unless another sport
     * has been selected since the request, and no redraw is triggered, so ad rows already built
     * keep what they loaded. On failure mBanner keeps its previous value.
     */
    public void loadBanner()
    {
        if (hasAds)
        {
            // The sport is read before the request so the answer can be matched against the sport
            // selected when it arrives.
            int sportId = DataHelper.getSelectedSportId(mContext);
            Callback<Message> apiCallback = new Callback<Message>()
            {
                @Override
                public void success(Message message, Response response)
                {
                    // A banner that arrives after the user switched sport is dropped instead of
                    // replacing the current one.
                    if (sportId == DataHelper.getSelectedSportId(mContext))
                        mBanner = message;
                }

                @Override
                public void failure(RetrofitError error)
                {
                }
            };
            CancelableCallback<Message> callback = new CancelableCallback<>(apiCallback, this);
            // Returns at once; the result arrives later through the callback, so mBanner may still
            // be null when the first ad row is drawn.
            DataHelper.getAuthenticatedService(mContext).getBanner(sportId, callback);
        }
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent)
    {
        View view;
        // Ad rows are inflated new on every call and convertView is never reused, so a recycled
        // game row is never mistaken for a banner.
        if (isItemAnAd(groupPosition, childPosition))
        {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_banner, parent, false);

            WebView webView = (WebView) view.findViewById(R.id.webView);
            // The banner's HTML text is loaded with an empty base URL; before any banner has
            // loaded, a fixed placeholder page is shown instead.
            if (mBanner == null)
                webView.loadUrl("http://api.oddsfeed.example/tempbanner.html");
            else
                webView.loadDataWithBaseURL("", mBanner.getMessageText(), "text/html", "UTF-8", "");
            webView.setOnTouchListener(new View.OnTouchListener()
            {
                private long startClickTime;
                // A press shorter than this many milliseconds counts as a tap; longer presses do
                // nothing.
                private static final int MAX_CLICK_DURATION = 200;

                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                        {
                            // Stores when the press began so ACTION_UP can measure how long it
                            // lasted.
                            startClickTime = Calendar.getInstance().getTimeInMillis();
                        }
                        break;
                        case MotionEvent.ACTION_UP:
                        {
                            long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                            // Example: down at 1000 ms and up at 1150 ms gives 150, under 200, so
                            // the tap is handled; if up comes at 1300 the press is ignored.
                            if (clickDuration < MAX_CLICK_DURATION && mBanner != null)
                            {
                                // The analytic call's result is ignored on both success and
                                // failure.
                                Callback<Void> apiCallback = new Callback<Void>()
                                {
                                    @Override
                                    public void success(Void message, Response response)
                                    {
                                    }

                                    @Override
                                    public void failure(RetrofitError error)
                                    {
                                    }
                                };
                                // Here `this` is the anonymous touch listener, not the adapter
                                // used in loadBanner.
                                CancelableCallback<Void> callback = new CancelableCallback<>(apiCallback, this);
                                DataHelper.getAuthenticatedService(mContext).
                                        trackAnalytic(301, callback);

                                // Banner target has the form "type|destination"
                                String target = mBanner.getMessageUrl();
                                // Each break here leaves the whole switch, so a missing or
                                // malformed target just ends the tap with nothing done.
                                if (target == null)
                                    break;
                                // The bar is escaped because split takes a regex. Example:
                                // "nav|faq" gives ["nav", "faq"]; "url|a|b" yields loc "a", and
                                // any part after the second is ignored.
                                String[] targetParts = target.split("\\|");
                                if (targetParts.length < 2)
                                    break;
                                String loc = targetParts[1];
                                // Example: "url|twitter" switches the drawer to item 5 in the app,
                                // while any other url value is handed to the system as a link to
                                // view.
                                if (targetParts[0].equals("url"))
                                {
                                    // mContext must be a MainActivity for this and the nav cases
                                    // below, or the cast throws.
                                    if (loc.equals("twitter"))
                                    {
                                        ((MainActivity) mContext).onLeftNavigationDrawerItemSelected(5);
                                    } else
                                    {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(loc));
                                        // A target that no installed app can open is ignored.
                                        try
                                        {
                                            mContext.startActivity(i);
                                        } catch (ActivityNotFoundException ignored)
                                        {
                                        }
                                    }
                                } else if (targetParts[0].equals("nav"))
                                {
                                    // Each known name selects a fixed drawer item, e.g. "picks"
                                    // gives 1 and "settings" gives -3; an unknown name under "nav"
                                    // does nothing.
                                    if (loc.equals("contact"))
                                    {
                                        ((MainActivity) mContext).onLeftNavigationDrawerItemSelected(-1);
                                    } else if (loc.equals("faq"))
                                    {
                                        ((MainActivity) mContext).onLeftNavigationDrawerItemSelected(-2);
                                    } else if (loc.equals("settings"))
                                    {
                                        ((MainActivity) mContext).onLeftNavigationDrawerItemSelected(-3);
                                    } else if (loc.equals("odds"))
                                    {
                                        ((MainActivity) mContext).onLeftNavigationDrawerItemSelected(0);
                                    } else if (loc.equals("picks"))
                                    {
                                        ((MainActivity) mContext).onLeftNavigationDrawerItemSelected(1);
                                    } else if (loc.equals("signals"))
                                    {
                                        ((MainActivity) mContext).onLeftNavigationDrawerItemSelected(2);
                                    } else if (loc.equals("linewatcher"))
                                    {
                                        ((MainActivity) mContext).onLeftNavigationDrawerItemSelected(3);
                                    } else if (loc.equals("injuries"))
                                    {
                                        ((MainActivity) mContext).onLeftNavigationDrawerItemSelected(6);
                                    } else if (loc.equals("futures"))
                                    {
                                        ((MainActivity) mContext).onLeftNavigationDrawerItemSelected(7);
                                    } else if (loc.equals("teams"))
                                    {
                                        ((MainActivity) mContext).onLeftNavigationDrawerItemSelected(8);
                                    } else if (loc.equals("mobileadvantage"))
                                    {
                                        ((MainActivity) mContext).onLeftNavigationDrawerItemSelected(9);
                                    }
                                }
                            }
                        }
                        break;
                        default:
                            break;
                    }
                    // Every touch is consumed, so the WebView itself handles none of them; the
                    // banner reacts only through the tap logic above.
                    return true;
                }
            });
        } else
        {
            // Game rows are also built new on each call, each with its own adapter for one game,
            // so convertView is never used.
            final GamesChildListView gamesListView = new GamesChildListView(mContext);
            view = gamesListView;

            GamesChildListAdapter adapter = new GamesChildListAdapter(mContext, (Game) getChild(groupPosition, childPosition), gamesListView);
            adapter.setOnClickListener(mOnClickListener);
            adapter.setPageNumber(mPageNumber);
            gamesListView.setAdapter(adapter);
            // Removes the expand arrow from the nested list.
            gamesListView.setGroupIndicator(null);
        }
        return view;
    }

    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Size of the group's game list, or 0 before updateData has supplied a map.
        int count = ((this.mListDataChild == null) ? 0 : this.mListDataChild.get(this.mListDataHeader.get(groupPosition))
                .size());
        // With ads, a group with three or more games gets one extra row for the banner: 3 games
        // give 4 rows, 5 games give 6; 2 games give 2 rows and no banner.
        if (hasAds && count >= 3)
            return (this.mListDataChild == null) ? 0
                    : this.mListDataChild.get(this.mListDataHeader.get(groupPosition))
                    .size() + 1;
        else
            return (this.mListDataChild == null) ? 0
                    : this.mListDataChild.get(this.mListDataHeader.get(groupPosition))
                    .size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        // Zero until updateData has run, so the list shows nothing and the child methods are not
        // reached.
        return (this.mListDataHeader == null) ? 0 : this.mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // The group's position serves as its id, paired with the game-index child ids from
        // getChildId.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_header, parent, false);
        }

        TextView txtHeader = (TextView) convertView.findViewById(R.id.headerTextView);
        txtHeader.setText(mListDataHeader.get(groupPosition));

        // parent is assumed to be the ExpandableListView; expanding on every draw keeps every
        // group open, so the user cannot collapse one.
        ExpandableListView expandableListView = (ExpandableListView) parent;
        expandableListView.expandGroup(groupPosition);

        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        // Declared stable although ids are positions, so they only stay meaningful while the data
        // keeps its order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Both game rows and the banner row report as selectable.
        return true;
    }
}
