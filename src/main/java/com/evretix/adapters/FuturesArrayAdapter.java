/*
 * List adapter that shows one row per FutureOdd, putting the option name in txtOptionName and the
 * value of getOdd1 in txtOdd1. The list passed to the constructor goes to the superclass and is
 * also read directly by getView, so row positions index that same list.
 */
package com.evretix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.data.FutureOdd;

import java.util.ArrayList;

public class FuturesArrayAdapter extends ArrayAdapter<FutureOdd> {

    private Context mContext;
    private int mLayoutResourceId;
    private ArrayList<FutureOdd> mFutureOdds;

    public FuturesArrayAdapter(Context context, int layoutResourceId, ArrayList<FutureOdd> odds)
    {
        super(context, layoutResourceId, odds);
        this.mContext = context;
        this.mLayoutResourceId = layoutResourceId;
        this.mFutureOdds = odds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // Only when no recycled row is offered is a new one inflated, with attachToRoot false
        // because the list view adds the row itself.
        if (row == null)
        {
            LayoutInflater inflater = LayoutInflater.from( mContext );
            row = inflater.inflate( mLayoutResourceId, parent, false );
        }

        // Both text views are overwritten below so a reused row shows no stale values.
        FutureOdd odd = mFutureOdds.get(position);
        TextView  txtOptionName = (TextView)row.findViewById(R.id.txtOptionName);
        TextView  txtOdd1 = (TextView)row.findViewById(R.id.txtOdd1);

        txtOptionName.setText(odd.getOptionName());
        txtOdd1.setText(odd.getOdd1());

        return row;
    }
}
