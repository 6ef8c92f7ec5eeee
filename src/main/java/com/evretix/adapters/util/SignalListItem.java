package com.evretix.adapters.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.adapters.HeaderArrayAdapter;
import com.evretix.data.Signal;

/**
 * Signal row. The first line holds the event date, the play and a W/L marker. The second line
 * holds the created date and the system result.
 */
public class SignalListItem implements Item {

    private Signal mSignal;
    private Context mContext;

    public SignalListItem(Context context, Signal signal) {
        mSignal = signal;
        mContext = context;
    }

    @Override
    public int getViewType() {
        return HeaderArrayAdapter.RowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_signals, null);
        } else {
            view = convertView;
        }

        // A units-won value of 1 or more turns the background theme green; any other clears it.
        if (mSignal.getUnitsWon() >= 1) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.theme_green));
        } else {
            view.setBackgroundResource(0);
        }

        TextView txtR1C1 = (TextView) view.findViewById(R.id.txtR1C1);
        TextView txtR1C2 = (TextView) view.findViewById(R.id.txtR1C2);
        TextView txtR1C3 = (TextView) view.findViewById(R.id.txtR1C3);

        TextView txtR2C1 = (TextView) view.findViewById(R.id.txtR2C1);
        TextView txtR2C2 = (TextView) view.findViewById(R.id.txtR2C2);

        txtR1C1.setText(mSignal.getEventDateShorter());
        txtR1C2.setText(mSignal.getPlayShort());

        txtR2C1.setText(mSignal.getCreatedDateFormattedAbbr());
        txtR2C2.setText(mSignal.getSystemResultText());

        // getResultText() must be non-null, since equals is called on it. "W" shows in green and
        // "L" in red, and both show the marker. Any other value hides it with GONE, so its space
        // collapses.
        if (mSignal.getResultText().equals("W")) {
            txtR1C3.setTextColor(mContext.getResources().getColor(R.color.theme_green));
            txtR1C3.setText(mSignal.getResultText());
            txtR1C3.setVisibility(View.VISIBLE);
        } else if (mSignal.getResultText().equals("L")) {
            txtR1C3.setTextColor(mContext.getResources().getColor(R.color.theme_red));
            txtR1C3.setText(mSignal.getResultText());
            txtR1C3.setVisibility(View.VISIBLE);
        } else {
            txtR1C3.setVisibility(View.GONE);
        }

        return view;
    }
}
