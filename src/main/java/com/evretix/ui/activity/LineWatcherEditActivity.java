/*
 * Builds a line watcher for one event: the user picks a line type, a side, a period and optional
 * line and juice values, then saves through the authenticated service. Changing the line type
 * relabels the side buttons and shows or hides the juice row. Each line-type or period click
 * clears the best-line labels and fetches fresh ones. setBestLines and Save derive the line type
 * and period ids from radio state in the same way.
 */
package com.evretix.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.evretix.R;
import com.evretix.data.util.DataHelper;

import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("ConstantConditions")
public class LineWatcherEditActivity extends ActionBarActivity implements View.OnClickListener {
	RadioButton rdoSpread;
	RadioButton rdoMoneyline;
	RadioButton rdoOU;
	RadioButton rdoTeam1;
	RadioButton rdoTeam2;
	TextView txtTeam;
	RadioButton rdoGame;
	RadioButton rdoHalf1;
	RadioButton rdoHalf2;
	EditText txtLine;
	EditText txtJuice;
	TextView txtBestLine1;
	TextView txtBestLine2;
	Button btnSave;
	TableRow trJuice;
	/**
	 * Held so the anonymous callbacks and the dialog listener can build a dialog, a toast and an
	 * intent against this activity.
	 */
	private Context mContext;
	/**
	 * Team names from the intent; they are put back on the side buttons whenever spread or
	 * moneyline is picked after over/under has replaced them with "Over" and "Under".
	 */
	private String mTeam1;
	private String mTeam2;
	private int mEventId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_watcher_edit);
		mContext = this;

		Toolbar toolbar = (Toolbar)findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Line Watcher");
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		int selectedSport = DataHelper.getSelectedSportId(getApplicationContext());
		rdoSpread = (RadioButton)findViewById(R.id.rdoSpread);
		rdoMoneyline = (RadioButton)findViewById(R.id.rdoMoneyline);
		rdoOU = (RadioButton)findViewById(R.id.rdoOU);
		rdoTeam1 = (RadioButton)findViewById(R.id.rdoTeam1);
		rdoTeam2 = (RadioButton)findViewById(R.id.rdoTeam2);
		txtTeam = (TextView)findViewById(R.id.txtTeam);
		rdoGame = (RadioButton)findViewById(R.id.rdoGame);
		rdoHalf1 = (RadioButton)findViewById(R.id.rdoHalf1);
		rdoHalf2 = (RadioButton)findViewById(R.id.rdoHalf2);
		txtJuice = (EditText)findViewById(R.id.txtJuice);
		txtLine = (EditText)findViewById(R.id.txtLineValue);
		txtBestLine1 = (TextView)findViewById(R.id.txtBestLine1);
		txtBestLine2 = (TextView)findViewById(R.id.txtBestLine2);
		btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		trJuice = (TableRow)findViewById(R.id.trJuice);


		rdoSpread.setOnClickListener(this);
		rdoMoneyline.setOnClickListener(this);
		rdoOU.setOnClickListener(this);
		rdoGame.setOnClickListener(this);
		rdoHalf1.setOnClickListener(this);
		rdoHalf2.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		mEventId = extras.getInt("eventid");
		mTeam1 = extras.getString("team1");
		mTeam2 = extras.getString("team2");
		rdoTeam1.setText(mTeam1);
		rdoTeam2.setText(mTeam2);
		// For selected sport ids 3 or 4 the form starts on moneyline with the juice row hidden,
		// matching what a moneyline click does.
		if (selectedSport == 3 || selectedSport == 4) {
			rdoMoneyline.setChecked(true);
			txtTeam.setText("Team:");
			rdoTeam1.setText(mTeam1);
			rdoTeam2.setText(mTeam2);
			txtJuice.setText("");
			trJuice.setVisibility(View.GONE);
		}
		// Requested once on create so the labels match the initial radio selection before any
		// click.
		setBestLines();
	}

	@Override
	public void onResume() {
		super.onResume();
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

	private void GoBack() {
		NavUtils.navigateUpFromSameTask(this);
	}

	@Override
	public void onClick(View v) {
		// The two side buttons have no listener, so picking a side neither relabels anything nor
		// refetches best lines.
		switch (v.getId()) {
			case R.id.rdoSpread:
				txtTeam.setText("Team:");
				rdoTeam1.setText(mTeam1);
				rdoTeam2.setText(mTeam2);
				// Juice is cleared on every line-type switch so a value typed for one type is not
				// saved under another. Moneyline hides the row, so the empty text fails to parse
				// and the save sends 0.0.
				txtJuice.setText("");
				trJuice.setVisibility(View.VISIBLE);
				setBestLines();
				break;
			case R.id.rdoMoneyline:
				txtTeam.setText("Team:");
				rdoTeam1.setText(mTeam1);
				rdoTeam2.setText(mTeam2);
				txtJuice.setText("");
				trJuice.setVisibility(View.GONE);
				setBestLines();
				break;
			case R.id.rdoOU:
				txtTeam.setText("Over/Under:");
				rdoTeam1.setText("Over");
				rdoTeam2.setText("Under");
				txtJuice.setText("");
				trJuice.setVisibility(View.VISIBLE);
				setBestLines();
				break;
			case R.id.rdoGame:
				setBestLines();
				break;
			case R.id.rdoHalf1:
				setBestLines();
				break;
			case R.id.rdoHalf2:
				setBestLines();
				break;
			case R.id.btnSave:
				Save();
				break;
		}
	}

	private void setBestLines() {
		// Cleared first so lines from the previous selection do not stay visible while the new
		// request is pending.
		txtBestLine1.setText("");
		txtBestLine2.setText("");
		final Callback<String> bestLinesCallback = new Callback<String>() {
			@Override
			public void success(String bestLines, Response response) {
				// The reply is one comma-separated string: the first two pieces fill the two
				// labels and any further pieces are ignored. A reply without a comma fills only
				// the first label.
				List<String> bestLinesList = Arrays.asList(bestLines.split(","));
				if (bestLinesList.size() > 0) txtBestLine1.setText(bestLinesList.get(0));
				if (bestLinesList.size() > 1) txtBestLine2.setText(bestLinesList.get(1));
			}
			@Override
			public void failure(RetrofitError retrofitError) {
			}
		};
		// Set up parameters for API call
		int lineTypeId;
		// Line type 1 for spread, 2 for moneyline, and 3 otherwise, so over/under and no selection
		// both give 3.
		if (rdoSpread.isChecked()) { lineTypeId = 1; }
		else if (rdoMoneyline.isChecked()) { lineTypeId = 2; }
		else { lineTypeId = 3; }
		// Period 0 for the full game, 1 for the first half, and 2 for any other state, including
		// the second half.
		int periodId = rdoGame.isChecked() ? 0 : rdoHalf1.isChecked() ? 1 : 2;

		DataHelper.getAuthenticatedService(this).listBestLines(mEventId, periodId, lineTypeId, bestLinesCallback);
	}

	private void Save() {
		final Callback<Boolean> saveCallback = new Callback<Boolean>() {
			@Override
			public void success(Boolean hasBooks, Response response) {
				// A false reply means the watcher was stored but no sportsbook is defined, so the
				// user is sent to settings instead of navigating up via NavUtils.
				if (hasBooks) {
					GoBack();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("Your Line Watcher was saved BUT to use Line Watcher, you have to define at least one Sportsbook. You will be taken to select a Sportsbook now.").setTitle("Missing Sportsbook");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(mContext, SettingsActivity.class);
							// NEW_TASK is added to the intent's existing flags, and finish then
							// closes this form once settings has been started.
							intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
			@Override
			public void failure(RetrofitError retrofitError) {
				Toast.makeText(mContext, retrofitError.getMessage(), Toast.LENGTH_SHORT).show();
			}
		};
		// Set up parameters for API call
		int teamPicked;
		int lineTypeId;
		Double lineValue;
		Double juiceValue;
		// Any state other than the first side being checked, including neither being checked,
		// picks side 2.
		if (rdoTeam1.isChecked()) { teamPicked = 1; }
		else { teamPicked = 2; }
		if (rdoSpread.isChecked()) { lineTypeId = 1; }
		else if (rdoMoneyline.isChecked()) { lineTypeId = 2; }
		else { lineTypeId = 3; }
		// Blank or non-numeric text makes parseDouble throw, so the value falls back to 0.0; for
		// example, "" gives 0.0 while "-3.5" gives -3.5.
		try {
			lineValue = Double.parseDouble(getText(txtLine));
		} catch (Exception e) {
			lineValue = 0.0;
		}
		try {
			juiceValue = Double.parseDouble(getText(txtJuice));
		} catch (Exception e) {
			juiceValue = 0.0;
		}
		int periodId;
		if (rdoGame.isChecked()) { periodId = 0; }
		else if (rdoHalf1.isChecked()) { periodId = 1; }
		else { periodId = 2; }

		DataHelper.getAuthenticatedService(this).saveLineWatcher(mEventId, teamPicked, lineTypeId, lineValue, juiceValue, periodId, saveCallback);
	}
	/**
	 * Returns "" when the field has no Editable, which Save then turns into the 0.0 fallback.
	 */
	public String getText(EditText editText){
		Editable editable = editText.getText();
		return (editable != null) ? editable.toString() : "";
	}
}
