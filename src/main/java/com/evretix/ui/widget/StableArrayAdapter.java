/*
 * Lists ColumnDetail items by full name and gives each item, as its id, the index it had when the
 * adapter was built. hasStableIds reports true, so a list view can rely on those ids while items
 * are moved.
 */
package com.evretix.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.data.ColumnDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class StableArrayAdapter extends ArrayAdapter<ColumnDetail> {
	private int mLayoutResourceId;
	private Context mContext;
	final int INVALID_ID = -1;

	HashMap<ColumnDetail, Integer> mIdMap = new HashMap<ColumnDetail, Integer>();

	public StableArrayAdapter(Context context, int textViewResourceId, ArrayList<ColumnDetail> objects) {
		super(context, textViewResourceId, objects);

		mContext = context;
		mLayoutResourceId = textViewResourceId;

		// Equal items share one map key, so a later duplicate overwrites the earlier index; for
		// example, [A, B, A] maps A to 2 and B to 1.
		for (int i = 0; i < objects.size(); ++i) {
			mIdMap.put(objects.get(i), i);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			row = inflater.inflate(mLayoutResourceId, parent, false);
		}

		ColumnDetail columnDetail = getItem(position);
		TextView txtName = (TextView)row.findViewById(R.id.txtName);
		txtName.setText(columnDetail.getFullName());

		return row;
	}

	@Override
	public long getItemId(int position) {
		// Positions outside the map's size get INVALID_ID (-1); others look up the item's original
		// index.
		if (position < 0 || position >= mIdMap.size()) {
			return INVALID_ID;
		}
		ColumnDetail item = getItem(position);
		return mIdMap.get(item);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
