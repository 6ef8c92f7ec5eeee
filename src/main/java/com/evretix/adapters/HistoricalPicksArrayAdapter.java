/*
 * Fills one row per historical Signal from the list given at construction, reusing recycled row
 * views and writing date, play, score, result text and units won into five text fields.
 */
package com.evretix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.data.Signal;

import java.util.ArrayList;

public class HistoricalPicksArrayAdapter extends ArrayAdapter<Signal>
{
    private Context mContext;
    private int mLayoutResourceId;
    private ArrayList<Signal> mPicks;

    public HistoricalPicksArrayAdapter(Context context, int resource, ArrayList<Signal> picks)
    {
        super(context, resource, picks);
        this.mContext = context;
        this.mLayoutResourceId = resource;
        this.mPicks = picks;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        if (row == null)
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(mLayoutResourceId, parent, false);
        }

        // The list passed in is the one ArrayAdapter also holds, so positions here match getCount.
        Signal pick = mPicks.get(position);

        TextView txtDate = (TextView) row.findViewById(R.id.txtDate);
        TextView txtPick = (TextView) row.findViewById(R.id.txtPick);
        TextView txtScore = (TextView) row.findViewById(R.id.txtScore);
        TextView txtResult = (TextView) row.findViewById(R.id.txtResult);
        TextView txtUnits = (TextView) row.findViewById(R.id.txtUnits);

        txtDate.setText((pick.getEventDateShorter()));
        txtPick.setText(pick.getPlayShort());
        // The score is shown visitor first: a visitor score of 21 and a home score of 17 give
        // "21-17".
        txtScore.setText((pick.getVisitorScore() + "-" + pick.getHomeScore()));
        txtResult.setText(pick.getResultTextLong());
        txtUnits.setText(pick.getUnitsWonFormatted());

        return row;
    }
}
