/*
 * Shows each Sportsbook from the list given at construction as a single row with its display name,
 * reusing recycled row views.
 */
package com.evretix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.data.Sportsbook;

import java.util.ArrayList;

public class WatcherSportsbooksArrayAdapter extends ArrayAdapter<Sportsbook>
{
    private Context mContext;
    private int mLayoutResourceId;
    private ArrayList<Sportsbook> mSportsbooks;

    public WatcherSportsbooksArrayAdapter(Context context, int resource, ArrayList<Sportsbook> sportsbooks)
    {
        super(context, resource, sportsbooks);
        this.mContext = context;
        this.mLayoutResourceId = resource;
        this.mSportsbooks = sportsbooks;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // A new row is inflated only when none is offered; the name is set on every call, so a
        // reused row shows the current sportsbook.
        if (row == null)
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(mLayoutResourceId, parent, false);
        }

        // The list is the one also given to ArrayAdapter, so each position here is within the
        // count it reports.
        Sportsbook sportsbook = mSportsbooks.get(position);

        TextView txtName = (TextView) row.findViewById(R.id.txtName);
        txtName.setText(sportsbook.getSportsbookNameDisplay());

        return row;
    }
}
