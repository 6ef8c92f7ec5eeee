/*
 * List adapter that shows a toggle per Sportsbook and stores each press as that sportsbook's
 * watched flag. getView sets the toggle from isWatched and tags it with the row position.
 * onCheckedChanged uses that tag to find the sportsbook, updates it and reports it through the
 * callback registered with setOnWatchedBookChanged. That callback is called without a null check,
 * so it must be registered before the user can press a toggle.
 */
package com.evretix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evretix.R;
import com.evretix.data.Sportsbook;

import java.util.ArrayList;

public class AvailableWatcherSportsbooksArrayAdapter extends ArrayAdapter<Sportsbook> implements CompoundButton.OnCheckedChangeListener  {

    private Context mContext;
    private int mLayoutResourceId;
    private ArrayList<Sportsbook> mSportsbooks;
    private SportsbookListItemCallbacks mCallbacks;

    public interface SportsbookListItemCallbacks
    {
        void onWatchedBookChange(Sportsbook sportsbook);
    }

    public AvailableWatcherSportsbooksArrayAdapter(Context context, int layoutResourceId, ArrayList<Sportsbook> sportsbooks)
    {
        super(context, layoutResourceId, sportsbooks);
        this.mContext = context;
        this.mLayoutResourceId = layoutResourceId;
        this.mSportsbooks = sportsbooks;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        if (row == null)
        {
            LayoutInflater inflater = LayoutInflater.from( mContext );
            row = inflater.inflate( mLayoutResourceId, parent, false );
        }

        Sportsbook sportsbook = mSportsbooks.get(position);
        TextView  txtName = (TextView)row.findViewById(R.id.txtName);

        // disable check changed callback BEFORE changing check
        ToggleButton tglToggle = (ToggleButton)row.findViewById(R.id.tglToggle);
        tglToggle.setOnCheckedChangeListener(null);
        // Reflects the model rather than any state left on a recycled toggle.
        tglToggle.setChecked(sportsbook.isWatched());
        // Rebound on each call because recycled rows move between positions.
        tglToggle.setTag(position);

        // Register for future check changes
        tglToggle.setOnCheckedChangeListener(this);

        txtName.setText( sportsbook.getSportsbookNameDisplay() );

        return row;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Recovers the index stored by getView; the item is then taken from the same list the
        // adapter shows.
        int position = Integer.parseInt(buttonView.getTag().toString());

        Sportsbook sportsbook = mSportsbooks.get(position);
        // The sportsbook object is changed in place, so the list and any holder of the same object
        // see the new flag before the callback runs.
        sportsbook.setWatched(isChecked);

        mCallbacks.onWatchedBookChange(sportsbook);
    }

    public void setOnWatchedBookChanged(SportsbookListItemCallbacks callback)
    {
        mCallbacks = callback;
    }
}
