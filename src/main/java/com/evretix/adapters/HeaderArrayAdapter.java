package com.evretix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evretix.adapters.util.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * List of Header and Item rows. Each row draws itself, and its RowType ordinal is its view type, so a
 * recycled view only goes back to a row of the same type.
 */
public class HeaderArrayAdapter extends ArrayAdapter<Item> {

    public enum RowType {
        LIST_ITEM, HEADER_ITEM
    }

    private LayoutInflater mInflater;

    /**
     * Starts empty; rows come later through setItems.
     */
    public HeaderArrayAdapter(Context context) {
        this(context, new ArrayList<Item>());
    }

    public HeaderArrayAdapter(Context context, List<Item> items) {
        super(context, 0, items);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces every row and redraws the list.
     */
    public void setItems(List<Item> items) {
        clear();
        addAll(items);
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(mInflater, convertView);
    }
}
