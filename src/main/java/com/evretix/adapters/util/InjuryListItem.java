/*
 * Binds one Injury to a list row. getView inflates list_item_injuries only when no recycled view
 * is passed, then fills six text fields from the injury. It then picks the background from the
 * player level and the font weight from the starter flag. Every row reports the shared LIST_ITEM
 * type, so its view may be recycled from any item of that type.
 */
package com.evretix.adapters.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.adapters.HeaderArrayAdapter;
import com.evretix.data.Injury;

public class InjuryListItem implements Item {

    private Injury mInjury;

    public InjuryListItem(Injury injury) {
        mInjury = injury;
    }

    @Override
    public int getViewType() {
        // The ordinal is the enum constant's position, so reordering RowType changes the number
        // every item reports.
        return HeaderArrayAdapter.RowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_injuries, null);
        } else {
            view = convertView;
        }

        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        TextView txtPlayer = (TextView) view.findViewById(R.id.txtPlayer);
        TextView txtInjury = (TextView) view.findViewById(R.id.txtInjury);
        TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
        TextView txtPosition = (TextView) view.findViewById(R.id.txtPosition);
        TextView txtStatus = (TextView) view.findViewById(R.id.txtStatus);

        txtDate.setText(mInjury.getFormattedDate());
        txtPlayer.setText(mInjury.getPlayerName());
        txtInjury.setText(mInjury.getType());
        txtTime.setText(mInjury.getFormattedTime());
        txtPosition.setText(mInjury.getPosition());
        txtStatus.setText(mInjury.getStatus());

        // Both branches set a color because a recycled view keeps the last row's background. A
        // level of 1 or more gets the fixed non-white color, and 0 or below gets white.
        if (mInjury.getPlayerLevel() > 0) {
            view.setBackgroundColor(Color.parseColor("#E5CCCB"));
        } else {
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Each branch sets all six fields, so no field keeps bold left over from a recycled
        // starter row.
        if (mInjury.isStarter()) {
            txtDate.setTypeface(null, Typeface.BOLD);
            txtPlayer.setTypeface(null, Typeface.BOLD);
            txtInjury.setTypeface(null, Typeface.BOLD);
            txtTime.setTypeface(null, Typeface.BOLD);
            txtPosition.setTypeface(null, Typeface.BOLD);
            txtStatus.setTypeface(null, Typeface.BOLD);
        } else {
            txtDate.setTypeface(null, Typeface.NORMAL);
            txtPlayer.setTypeface(null, Typeface.NORMAL);
            txtInjury.setTypeface(null, Typeface.NORMAL);
            txtTime.setTypeface(null, Typeface.NORMAL);
            txtPosition.setTypeface(null, Typeface.NORMAL);
            txtStatus.setTypeface(null, Typeface.NORMAL);
        }

        return view;
    }
}
