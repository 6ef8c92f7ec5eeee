/*
 * List adapter that shows one row per ColumnDetail, writing only its full name into the row's
 * txtName view. The list given to the constructor is both handed to the superclass and indexed
 * directly by getView, so positions in the list view match indices in that list.
 */
package com.evretix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.data.ColumnDetail;

import java.util.ArrayList;

public class ActiveSportsbooksArrayAdapter extends ArrayAdapter<ColumnDetail> {

    private Context mContext;
    private int mLayoutResourceId;
    private ArrayList<ColumnDetail> mColumnDetails;

    public ActiveSportsbooksArrayAdapter(Context context, int layoutResourceId, ArrayList<ColumnDetail> columnDetails)
    {
        super(context, layoutResourceId, columnDetails);
        this.mContext = context;
        this.mLayoutResourceId = layoutResourceId;
        this.mColumnDetails = columnDetails;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // A recycled row keeps its old text until it is overwritten below, so every view shown in
        // the row must be set on each call.
        if (row == null)
        {
            LayoutInflater inflater = LayoutInflater.from( mContext );
            row = inflater.inflate( mLayoutResourceId, parent, false );
        }

        ColumnDetail columnDetail = mColumnDetails.get(position);
        TextView  txtName = (TextView)row.findViewById(R.id.txtName);

        txtName.setText(columnDetail.getFullName());

        return row;
    }
}
