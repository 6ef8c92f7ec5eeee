/*
 * Wraps an Odd as a list row showing its created text and line text as received, with no
 * formatting of its own.
 */
package com.evretix.adapters.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.adapters.HeaderArrayAdapter;
import com.evretix.data.Odd;

public class OddListItem implements Item {

    private Odd mOdd;

    public OddListItem(Odd odd) {
        mOdd = odd;
    }

    @Override
    public int getViewType() {
        return HeaderArrayAdapter.RowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        View view;
        if (convertView == null) {
            // Only a missing convertView costs an inflate; a recycled row just gets its two texts
            // overwritten.
            view = inflater.inflate(R.layout.list_item_odd, null);
        } else {
            view = convertView;
        }

        TextView txtCreated = (TextView) view.findViewById(R.id.txtCreated);
        TextView txtLine = (TextView) view.findViewById(R.id.txtLine);

        txtCreated.setText(mOdd.getCreated());
        txtLine.setText(mOdd.getLine());

        return view;
    }
}
