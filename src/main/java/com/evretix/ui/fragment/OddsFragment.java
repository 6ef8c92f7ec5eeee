/*
 * Shows game odds for the chosen sport as an expandable list grouped by header, with a week strip
 * above it and a sportsbook column pager that the arrow buttons step through. Loading runs as a
 * chain: a spinner choice stores the option type and calls updateView, which fetches weeks and a
 * message; setWeeks stores the current week's dates and calls updateGames, which fetches games and
 * passes them to initData. Tapping a week or pulling to refresh calls updateGames directly. Sport,
 * dates and option type live in DataHelper, so every request reads them back from there instead of
 * taking them as arguments.
 */
package com.evretix.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.adapters.DatesPagerAdapter;
import com.evretix.adapters.GamesParentListAdapter;
import com.evretix.adapters.SportsbooksPagerAdapter;
import com.evretix.data.ColumnDetail;
import com.evretix.data.Game;
import com.evretix.data.Message;
import com.evretix.data.Week;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.activity.GameDetailsActivity;
import com.evretix.ui.activity.GameSignalsActivity;
import com.evretix.ui.activity.GameTrendsActivity;
import com.evretix.ui.activity.LineWatcherEditActivity;
import com.evretix.ui.activity.MainActivity;
import com.evretix.ui.base.BaseFragment;
import com.evretix.ui.widget.ProgressWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment listens for clicks that the list adapter and the pager arrows forward, for the
 * option spinner in the action bar and for pull-to-refresh.
 */
public class OddsFragment extends BaseFragment
		implements View.OnClickListener, AdapterView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
	private ViewPager mWeekPager;
	private ViewPager mSportsbookPager;
	private SportsbooksPagerAdapter mSportsbookAdapter;
	private GamesParentListAdapter mOddsAdapter;
	/**
	 * Group headers in first-seen order, with the games under each header in the map below;
	 * initData rebuilds both on every games response and passes them to the adapter.
	 */
	private ArrayList<String> mListDataHeader = new ArrayList<String>();
	private HashMap<String, ArrayList<Game>> mListDataChild = new HashMap<String, ArrayList<Game>>();
	private DatesPagerAdapter mWeeksAdapter;
	private ProgressWrapper mProgressWrapper;
	/**
	 * Index of the sportsbook page group on screen; the pager item is this value times
	 * getNumberBooks().
	 */
	private int mCurrentPage = 0;
	private Context mContext;
	private ImageButton btnPrev, btnNext;
	/**
	 * Stays -1 until getNumberBooks() first measures the screen, then holds 8 or 1 columns per
	 * page.
	 */
	private int mNumberBooks = -1;
	private SwipeRefreshLayout mSwipeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_odds, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept so the dialog button listeners can reach MainActivity.
		mContext = getActivity();
		setHasOptionsMenu(true);
		if(getActionBar() != null) {
			getActionBar().setTitle("Odds");
		}
		mProgressWrapper = (ProgressWrapper) getActivity().findViewById(R.id.progressWrapper);
		ExpandableListView oddsList = (ExpandableListView) getActivity().findViewById(R.id.gamesListView);
		mOddsAdapter = new GamesParentListAdapter(getActivity());
		mOddsAdapter.setOnClickListener(this);
		oddsList.setAdapter(mOddsAdapter);
		mWeekPager = (ViewPager) getActivity().findViewById(R.id.pgrWeeks);
		mWeeksAdapter = new DatesPagerAdapter();
		// A tapped week's date range is saved before updateGames runs, because updateGames reads
		// the dates back from DataHelper. Week views are found by a tag equal to their position,
		// so the old and new ones are recolored gray and white only while they are still attached.
		mWeeksAdapter.setCallbacks(new DatesPagerAdapter.DatesCallbacks() {
			@Override
			public void onDateSelected(Week week, int posOld, int posNew) {
				DataHelper.setStartDate(getActivity(), week.getStartDate());
				DataHelper.setEndDate(getActivity(), week.getEndDate());
				updateGames();
				View oldView = mWeekPager.findViewWithTag(posOld);
				if(oldView != null) {
					TextView tv1o = (TextView) oldView.findViewById(R.id.txtWeekTop);
					TextView tv2o = (TextView) oldView.findViewById(R.id.txtWeekBot);
					tv1o.setTextColor(Color.parseColor("#BCBCBC"));
					tv2o.setTextColor(Color.parseColor("#BCBCBC"));
				}
				View newView = mWeekPager.findViewWithTag(posNew);
				if(newView != null) {
					TextView tv1n = (TextView) newView.findViewById(R.id.txtWeekTop);
					TextView tv2n = (TextView) newView.findViewById(R.id.txtWeekBot);
					tv1n.setTextColor(Color.parseColor("#FFFFFF"));
					tv2n.setTextColor(Color.parseColor("#FFFFFF"));
				}
				GoToWeek(posNew);
			}
		});
		mWeekPager.setAdapter(mWeeksAdapter);
		// Keeps six pages on each side attached, so findViewWithTag in the date callback can still
		// find nearby week views.
		mWeekPager.setOffscreenPageLimit(6);

		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(R.color.theme_orange,
				R.color.theme_black,
				R.color.theme_orange,
				R.color.theme_black);
		mSportsbookPager = (ViewPager) getActivity().findViewById(R.id.pgrSportsbooks);

		// Sportsbook columns load only when the layout has this pager; the arrow buttons are
		// checked for null the same way.
		if (mSportsbookPager != null) {
			LoadBooks();
		}

		btnPrev = (ImageButton) getActivity().findViewById(R.id.btnBookLeft);
		btnNext = (ImageButton) getActivity().findViewById(R.id.btnBookRight);
		if (btnPrev != null) {
			btnPrev.setOnClickListener(this);
		}
		if (btnNext != null) {
			btnNext.setOnClickListener(this);
		}
	}

	/**
	 * Fetches the active sportsbook columns and builds a fresh pager adapter from them. On failure
	 * the error is only logged and the pager gets no adapter.
	 */
	private void LoadBooks() {
		Callback cb = new Callback() {
			@Override
			public void success(Object o, Response response) {
				ArrayList<ColumnDetail> columnDetails = (ArrayList<ColumnDetail>) o;
				mSportsbookAdapter =
						new SportsbooksPagerAdapter();
				mSportsbookAdapter.setBooks(columnDetails);
				mSportsbookPager.setAdapter(mSportsbookAdapter);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				logError(retrofitError.getMessage());
			}
		};
		CancelableCallback callback = new CancelableCallback(cb, this);
		DataHelper.getAuthenticatedService(getActivity()).listActiveSportsbookColumns(callback);
	}

	/**
	 * The arrow buttons move by whole pages of getNumberBooks() columns and give the row adapter
	 * the first column index, so the rows line up with the books shown. The other cases read a
	 * game or an event id from the clicked view's tag.
	 */
	@Override
	public void onClick(View v) {
		int pageNum;
	    switch (v.getId()) {
	        case R.id.btnBookLeft:
					mCurrentPage--;
					if(mCurrentPage < 0) mCurrentPage = 0;
					// Example: with 8 columns per page, going left from page 2 gives page 1 and
					// item 8; from page 0 it stays at 0.
					pageNum = getNumberBooks() * mCurrentPage;
					mSportsbookPager.setCurrentItem(pageNum);
					mOddsAdapter.setPageNumber(pageNum);
					mOddsAdapter.notifyDataSetChanged();
					break;
			case R.id.btnBookRight:
					mCurrentPage++;
					// Clamps at the end. Example: 16 columns, 8 per page: page 2 gives 16 >= 16, so
					// it stays on page 1.
					if(mCurrentPage * getNumberBooks() >= mSportsbookAdapter.getCount()) mCurrentPage--;
					pageNum = getNumberBooks() * mCurrentPage;
					mSportsbookPager.setCurrentItem(pageNum);
					mOddsAdapter.setPageNumber(pageNum);
					mOddsAdapter.notifyDataSetChanged();
					break;
			case R.id.txtPicksAvailable:
					((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(1);
					break;
			case R.id.txtLineWatcher:
			case R.id.btnLineWatcher:
					// Line Watcher views carry the whole Game as their tag, while the detail,
					// signal and trend buttons carry an int event id.
					Game game = (Game) v.getTag();
					Intent intent = new Intent(getActivity(), LineWatcherEditActivity.class);
					Bundle b = new Bundle();
					b.putInt("eventid", game.getEventId());
					b.putString("team1",game.getVisitorTeamShort());
					b.putString("team2",game.getHomeTeamShort());
					intent.putExtras(b);
					intent.setFlags(intent.getFlags()|Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
					break;
			case R.id.btnGameDetails:
					startActivity(GameDetailsActivity.class, (int)v.getTag());
					break;
			case R.id.btnSignals:
					// Signals need the signals entitlement. Without it a dialog offers Learn More,
					// which opens drawer item 9, the same item the message target mobileadvantage
					// selects.
					if (DataHelper.getHasSignals(getActivity())) {
						startActivity(GameSignalsActivity.class, (int)v.getTag());
					}
					else {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage("Upgrade to Mobile Advantage for access to Signals.")
								.setTitle("Feature Unavailable");
						builder.setPositiveButton("Learn More", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								((MainActivity)mContext).onLeftNavigationDrawerItemSelected(9);
							}
						});
						builder.setNegativeButton("Maybe Later", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
					break;
			case R.id.btnTrends:
					// Trends are gated by getHasHalf, the same check that guards the non-default
					// spinner options, not by the signals check.
					if (DataHelper.getHasHalf(getActivity())) {
						startActivity(GameTrendsActivity.class, (int)v.getTag());
					}
					else {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage("Upgrade to Mobile Advantage for access to Betting Trends.")
								.setTitle("Feature Unavailable");
						builder.setPositiveButton("Learn More", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								((MainActivity)mContext).onLeftNavigationDrawerItemSelected(9);
							}
						});
						builder.setNegativeButton("Maybe Later", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
					break;
	        default:
	            break;
	    }
	}

	/**
	 * Measures the display once and caches the result. A width of 1024 pixels or more gives 8
	 * sportsbook columns per page, anything narrower gives 1. Example: a 1200-pixel-wide screen
	 * gives 8, so page 2 starts at item 16.
	 */
	private int getNumberBooks() {
		if(mNumberBooks == -1) {
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			if (size.x >= 1024) {
				mNumberBooks = 8;
			} else {
				mNumberBooks = 1;
			}
		}
		return mNumberBooks;
	}

	/**
	 * Opens a game screen with the event id under the key eventid, ORing NEW_TASK into the
	 * intent's flags.
	 */
	private void startActivity(Class activityClass, int eventId) {
		Intent intent = new Intent(getActivity(), activityClass);
		Bundle b = new Bundle();
		b.putInt("eventid", eventId);
		intent.putExtras(b);
		intent.setFlags(intent.getFlags()|Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(intent);
	}

	/**
	 * Puts the option spinner into the action bar, filled from the list_game_option array. Its
	 * position is used as the option type id in onItemSelected.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_spinner, menu);
		MenuItem spinnerItem = menu.findItem(R.id.menu_spinner);
		Spinner spinner = (Spinner) MenuItemCompat.getActionView(spinnerItem);
		SpinnerAdapter spinnerAdapter = ArrayAdapter.createFromResource(
				getActionBar().getThemedContext(),
				R.array.list_game_option,
				android.R.layout.simple_spinner_dropdown_item
			);
		spinner.setAdapter(spinnerAdapter);
		spinner.setOnItemSelectedListener(this);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
		
	/**
	 * Scrolls the week strip without animation so the chosen week sits two slots from the left.
	 * Example: position 5 shows item 3; positions 0 and 1 would go negative, so the pager goes to
	 * the position itself.
	 */
	private void GoToWeek(int position) {
		int newPos = position - 2;
		if(newPos < 0) newPos = position;
		mWeekPager.setCurrentItem(newPos, false);
	}

	/**
	 * Replaces the weeks and stores the dates of the first week marked current. If none is
	 * current, the loop leaves i at weeks.size() and the dates stored earlier stay; either way,
	 * games reload for whatever dates DataHelper holds.
	 */
	private void setWeeks(ArrayList<Week> weeks) {
		mWeeksAdapter.setWeeks(weeks);
		mWeeksAdapter.notifyDataSetChanged();
		int i = 0;
		for(; i < weeks.size(); i++) {
			Week week = weeks.get(i);
			if(week.isCurrent()) {
				DataHelper.setStartDate(getActivity(), week.getStartDate());
				DataHelper.setEndDate(getActivity(), week.getEndDate());
				break;
			}
		}

		updateGames();
		GoToWeek(i);
	}

	/**
	 * Weeks are fetched for the sport saved in DataHelper. Success hands them to setWeeks, which
	 * in turn starts the games load.
	 */
	private void loadWeeks() {
		int sportId = DataHelper.getSelectedSportId(getActivity());

		Callback cb = new Callback() {
			@Override
			public void success(Object o, Response response) {
				ArrayList<Week> weeks = (ArrayList<Week>) o;
				setWeeks(weeks);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				logError(retrofitError.getMessage());
			}
		};
		CancelableCallback callback = new CancelableCallback(cb, this);
		DataHelper.getAuthenticatedService(getActivity()).listWeeks(sportId, callback);
	}

	/**
	 * Hides the list behind the progress view, then requests games for the stored sport, dates and
	 * option type. Both outcomes show the content again and stop the refresh indicator; a failure
	 * or an empty list passes true as the second argument of setContentShown.
	 */
	public void updateGames() {
		mProgressWrapper.setContentShown(false, false);
		int sportId = DataHelper.getSelectedSportId(getActivity());
		Date startDate = DataHelper.getStartDate(getActivity());
		Date endDate = DataHelper.getEndDate(getActivity());
		int optionId = DataHelper.getSelectedOptionTypeId(getActivity());

		Callback cb = new Callback() {
			@Override
			public void success(Object o, Response response) {
				ArrayList<Game> games = (ArrayList<Game>) o;
				initData(games);
				mProgressWrapper.setContentShown(true, games.size() == 0);
				mSwipeLayout.setRefreshing(false);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				logError(retrofitError.getMessage());
				mProgressWrapper.setContentShown(true, true);
				mSwipeLayout.setRefreshing(false);
			}
		};
		CancelableCallback callback = new CancelableCallback(cb, this);

		// The negative sport ids select lists that take only the option type and hide the week
		// strip. Sport 10 hides the strip but still queries by date range. Any other sport shows
		// the strip and queries by date range.
		switch(sportId) {
			case -3:
				mWeekPager.setVisibility(View.GONE);
				DataHelper.getAuthenticatedService(getActivity()).listGamesByMyTeam(optionId, callback);
				break;
			case -2:
				mWeekPager.setVisibility(View.GONE);
				DataHelper.getAuthenticatedService(getActivity()).listGamesByMyGame(optionId, callback);
				break;
			case -1:
				DataHelper.getAuthenticatedService(getActivity()).listGamesByToday(optionId, callback);
				mWeekPager.setVisibility(View.GONE);
				break;
			case 10:
				mWeekPager.setVisibility(View.GONE);
				DataHelper.getAuthenticatedService(getActivity())
						.listGames(sportId,
								DataHelper.FormatDateToString(startDate),
								DataHelper.FormatDateToString(endDate),
									optionId,
									callback);
				break;
			default:
				mWeekPager.setVisibility(View.VISIBLE);
				DataHelper.getAuthenticatedService(getActivity())
						.listGames(sportId, DataHelper.FormatDateToString(startDate),
								DataHelper.FormatDateToString(endDate), optionId, callback);
				break;
		}
	}

	/**
	 * Clears the grouped data and reloads the banner before fetching weeks and the message. The
	 * games themselves arrive later, through setWeeks.
	 */
	public void updateView() {
		mListDataHeader.clear();
		mListDataChild.clear();
		if(mOddsAdapter != null) mOddsAdapter.loadBanner();
		mOddsAdapter.notifyDataSetChanged();
		loadWeeks();
		loadMessage();
	}

	/**
	 * Shows a dialog only when the message has text. The message URL is split on the pipe
	 * character into a kind and a target. Kind url opens the target with ACTION_VIEW, except
	 * twitter, which selects drawer item 5. Kind nav maps a screen name to a drawer index.
	 * Example: nav|faq selects item -2.
	 */
	private void handleMessage(Message msg) {
		if(msg != null && msg.getMessageText() != null) {
			final String[] msgParts = msg.getMessageUrl().split("\\|");

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(msg.getMessageText())
					.setTitle(msg.getMessageTitle());
			builder.setCancelable(true);
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// A target that matches no case leaves Ok doing nothing beyond closing
							// the dialog.
							String whereTo = msgParts[1];
							if(msgParts[0].equals("url")) {
								if (whereTo.equals("twitter")) {
									((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(5);
								} else {
									Intent blogIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(whereTo));
									startActivity(blogIntent);
								}
							}
							else if(msgParts[0].equals("nav")) {
								if(whereTo.equals("contact")) {
									((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(-1);
								}
								else if(whereTo.equals("faq")) {
									((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(-2);
								}
								else if(whereTo.equals("settings")) {
									((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(-3);
								}
								else if(whereTo.equals("odds")) {
									((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(0);
								}
								else if(whereTo.equals("picks")) {
									((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(1);
								}
								else if(whereTo.equals("signals")) {
									((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(2);
								}
								else if(whereTo.equals("linewatcher")) {
									((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(3);
								}
								else if(whereTo.equals("injuries")) {
									((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(6);
								}
								else if(whereTo.equals("futures")) {
									((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(7);
								}
								else if(whereTo.equals("teams")) {
									((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(8);
								}
								else if(whereTo.equals("mobileadvantage")) {
									((MainActivity)getActivity()).onLeftNavigationDrawerItemSelected(9);
								}
							}
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Asks for a message for the current sport. The response goes to handleMessage, which ignores
	 * it when it has no text.
	 */
	private void loadMessage() {
		int sportId = DataHelper.getSelectedSportId(getActivity());
		Callback cb = new Callback() {
			@Override
			public void success(Object o, Response response) {
				Message msg = (Message) o;
				handleMessage(msg);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				logError(retrofitError.getMessage());
			}
		};
		CancelableCallback callback = new CancelableCallback(cb, this);
		DataHelper.getAuthenticatedService(getActivity()).getMessage(sportId, callback);
	}

	/**
	 * Groups games by getGroupHeader, keeping headers in the order their first game arrives and
	 * keeping games in response order within each header. Example: games with headers A, B, A give
	 * the header list [A, B] with two games under A.
	 */
	private void initData(ArrayList<Game> games) {
		mListDataHeader.clear();
		mListDataChild.clear();

		for (Game game : games) {
			String header = game.getGroupHeader();
			if(!mListDataHeader.contains(header)) {
				mListDataHeader.add(header);
			}
			ArrayList<Game> childGames = mListDataChild.get(header);
			if(childGames == null) {
				childGames = new ArrayList<Game>();
			}
			childGames.add(game);
			mListDataChild.put(header, childGames);
		}
		mOddsAdapter.updateData(mListDataHeader, mListDataChild);
		mOddsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// Spinner position 0 is always allowed; the other options need getHasHalf. A blocked
		// choice only shows the upgrade dialog, so the stored option type and the list stay as
		// they were.
		if (!DataHelper.getHasHalf(getActivity()) && position != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Upgrade to Mobile Advantage to access Half Lines")
					.setTitle("Feature Unavailable");
			builder.setPositiveButton("Learn More", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					((MainActivity)mContext).onLeftNavigationDrawerItemSelected(9);
				}
			});
			builder.setNegativeButton("Maybe Later", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		else {
			// The position doubles as the option type id. updateView then reloads the weeks and
			// the message, and through setWeeks the games.
			DataHelper.setSelectedOptionTypeId(getActivity(), position);
			updateView();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	/**
	 * Pull-to-refresh reloads only the games for the stored week. updateGames stops the refresh
	 * indicator in both the success and failure callbacks.
	 */
	@Override
	public void onRefresh() {
		updateGames();
	}
}
