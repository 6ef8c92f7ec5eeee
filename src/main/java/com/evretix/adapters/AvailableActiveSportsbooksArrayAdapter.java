/*
 * List adapter that shows a toggle per ColumnDetail and turns toggle presses into changes of that
 * item's live-odds column id. getView sets the toggle from the item and stores the row position in
 * the toggle's tag. onCheckedChanged reads that tag back, updates the item and passes it to the
 * callback registered with setOnActiveBookChanged. onCheckedChanged calls that callback without a
 * null check, so setOnActiveBookChanged must be called before the user can press any toggle.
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
import com.evretix.data.ColumnDetail;

import java.util.ArrayList;

public class AvailableActiveSportsbooksArrayAdapter extends ArrayAdapter<ColumnDetail> implements CompoundButton.OnCheckedChangeListener {

    private Context mContext;
    private int mLayoutResourceId;
    private ArrayList<ColumnDetail> mColumnDetails;
    private ActiveSportsbookListItemCallbacks mCallbacks;

    public interface ActiveSportsbookListItemCallbacks
    {
        void onActiveBookChange(ColumnDetail columnDetail);
    }

    public AvailableActiveSportsbooksArrayAdapter(Context context, int layoutResourceId, ArrayList<ColumnDetail> columnDetails)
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
        if (row == null)
        {
            LayoutInflater inflater = LayoutInflater.from( mContext );
            row = inflater.inflate( mLayoutResourceId, parent, false );
        }

        ColumnDetail columnDetail = mColumnDetails.get(position);
        TextView  txtName = (TextView)row.findViewById(R.id.txtName);

        // disable check changed callback BEFORE changing check
        ToggleButton tglToggle = (ToggleButton)row.findViewById(R.id.tglToggle);
        tglToggle.setOnCheckedChangeListener(null);
        // Any nonzero id counts as active, including the -1 that onCheckedChanged writes.
        tglToggle.setChecked(columnDetail.getLiveOddsColumnId() != 0);
        // The tag is set again on every call because a recycled row may now stand for a different
        // position.
        tglToggle.setTag(position);

        // Register for future check changes
        tglToggle.setOnCheckedChangeListener(this);


        txtName.setText(columnDetail.getFullName());

        return row;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The tag holds the Integer set in getView, so toString followed by parseInt gives back
        // the same index.
        int position = Integer.parseInt(buttonView.getTag().toString());

        ColumnDetail columnDetail = mColumnDetails.get(position);
        // -1 is nonzero, so getView will show the toggle checked again when the row is rebuilt,
        // and 0 shows it unchecked.
        columnDetail.setLiveOddsColumnId(isChecked ? -1 : 0);

        mCallbacks.onActiveBookChange(columnDetail);
    }

    public void setOnActiveBookChanged(ActiveSportsbookListItemCallbacks callback)
    {
        mCallbacks = callback;
    }
}
