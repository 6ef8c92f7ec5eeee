/*
 * Shows one sportsbook's odds history for one event, grouped under headers by line option text.
 * onCreate titles the toolbar with the "sportsbook" extra. Each onResume rereads the event and
 * sportsbook ids, refreshes the selected sport id and requests the history. The success callback
 * then sorts, groups and binds the rows, so the list is rebuilt every time the screen returns to
 * the foreground.
 */
package com.evretix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.evretix.R;
import com.evretix.adapters.HeaderArrayAdapter;
import com.evretix.adapters.util.Header;
import com.evretix.adapters.util.Item;
import com.evretix.adapters.util.OddListItem;
import com.evretix.data.Odd;
import com.evretix.data.util.DataHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LineHistoryActivity extends ActionBarActivity {
	ListView mLineHistory;
	private int sportId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_history);
		Toolbar toolbar = (Toolbar)findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		mLineHistory = (ListView)findViewById(R.id.listLineHistory);
		Bundle extras = getIntent().getExtras();
		final String sportsbook = extras.getString("sportsbook");
		getSupportActionBar().setTitle(sportsbook);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle extras = getIntent().getExtras();
		final int sportsbookId = extras.getInt("sportsbookid");
		final int eventId = extras.getInt("eventid");
		// Kept in a field because setData, which runs later inside the callback, picks the sort
		// direction from it.
		sportId = DataHelper.getSelectedSportId(this);
		updateView(eventId, sportsbookId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void setData(ArrayList<Odd> listLineHistory) {
		//sort by line option text, ascending for sports 3 and 4, descending otherwise
		if (sportId == 3 || sportId == 4) {
			// Option texts are compared as strings, not numbers, so ascending order puts "10"
			// before "9".
			Collections.sort(listLineHistory, new Comparator<Odd>() {
				@Override
				public int compare(Odd o1, Odd o2) {
					return o1.getLineOptionText().compareTo(o2.getLineOptionText());
				}
			});
		} else {
			Collections.sort(listLineHistory, new Comparator<Odd>() {
				@Override
				public int compare(Odd o1, Odd o2) {
					return o2.getLineOptionText().compareTo(o1.getLineOptionText());
				}
			});
		}
		// Sorting first places equal option texts next to each other, so each text gets exactly
		// one header. For example, "-3, -3, -2.5" sorted descending gives Header(-3), two rows,
		// then Header(-2.5) and one row.
		List<Item> groupedItems = new ArrayList<Item>();
		String currentGroup = "";
		for (Odd lineHistory : listLineHistory) {
			String numLine = lineHistory.getLineOptionText();
			if (!numLine.equals(currentGroup)) {
				currentGroup = numLine;
				groupedItems.add(new Header(numLine));
			}
			groupedItems.add(new OddListItem(lineHistory));
		}
		// A new adapter is built on every response, replacing the previous rows, and an empty
		// response leaves the list empty.
		HeaderArrayAdapter headerArrayAdapter = new HeaderArrayAdapter(getApplicationContext(), groupedItems);
		if (mLineHistory != null) {
			mLineHistory.setAdapter(headerArrayAdapter);
		}
	}
	/**
	 * updates the view
	 */
	public void updateView(int eventId, int sportsBookId) {
		final Callback<ArrayList<Odd>> callback = new Callback<ArrayList<Odd>>() {
			@Override
			public void success(ArrayList<Odd> oddArrayList, Response response) {
				setData(oddArrayList);
			}
			@Override
			public void failure(RetrofitError retrofitError) {
			}
		};
		// The request is asynchronous, and rows change only when success hands the list to
		// setData.
		DataHelper.getAuthenticatedService(this).listOddsByHistory(eventId, sportsBookId, callback);
	}
}
