/*
 * Gives HeaderArrayAdapter one title row. Its view type keeps recycled header views among header
 * rows, and getView inflates the header layout only when nothing is recycled, resetting the title
 * every time.
 */
package com.evretix.adapters.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.adapters.HeaderArrayAdapter;

/**
 * Group title row that starts each run of items in a header list.
 */
public class Header implements Item {

    private String mName;

    public Header(String name) {
        mName = name;
    }

    @Override
    public int getViewType() {
        return HeaderArrayAdapter.RowType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        View view;
        if (convertView == null) {
            // Inflated with no parent, so the list sets the row's layout params itself.
            view = inflater.inflate(R.layout.list_item_header, null);
        } else {
            view = convertView;
        }

        TextView headerTextView = (TextView) view.findViewById(R.id.headerTextView);
        headerTextView.setText(mName);

        return view;
    }
}
