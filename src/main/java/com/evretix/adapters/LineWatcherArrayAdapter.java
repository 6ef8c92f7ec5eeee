/*
 * Shows each line-watch Signal as a row of two text fields, its creation date group and its watch
 * text, reusing recycled rows.
 */
package com.evretix.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.data.Signal;

import java.util.ArrayList;

public class LineWatcherArrayAdapter extends ArrayAdapter<Signal>
{
    private Context mContext;
    private int mLayoutResourceId;
    private ArrayList<Signal> mSignals;

    public LineWatcherArrayAdapter(Context context, int resource, ArrayList<Signal> signals)
    {
        super(context, resource, signals);
        this.mContext = context;
        this.mLayoutResourceId = resource;
        this.mSignals = signals;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        if (row == null)
        {
            // The inflater is taken from an Activity, so the context passed in must be one or this
            // cast throws.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(mLayoutResourceId, parent, false);
        }
        // The signals list is the one also given to ArrayAdapter, so positions match getCount.
        Signal signal = mSignals.get(position);

        TextView txtDate = (TextView) row.findViewById(R.id.txtDate);
        TextView txtWatch = (TextView) row.findViewById(R.id.txtWatch);

        txtDate.setText(signal.getCreatedDateGroup());
        txtWatch.setText(signal.getWatch());

        return row;
    }
}
