/*
 * Wraps a Signal as a list row showing its created-date group text and watch text, reusing
 * convertView when given and inflating list_item_line_watcher otherwise.
 */
package com.evretix.adapters.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.adapters.HeaderArrayAdapter;
import com.evretix.data.Signal;

public class WatcherListItem implements Item {

    /**
     * Public and named after its type; in getView the simple name Signal resolves to this field,
     * so each call reads the signal it currently holds.
     */
    public Signal Signal;

    public WatcherListItem(Signal signal) {
        Signal = signal;
    }

    @Override
    public int getViewType() {
        return HeaderArrayAdapter.RowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_line_watcher, null);
        } else {
            view = convertView;
        }

        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        TextView txtWatch = (TextView) view.findViewById(R.id.txtWatch);

        txtDate.setText(Signal.getCreatedDateGroup());
        txtWatch.setText(Signal.getWatch());

        return view;
    }
}
