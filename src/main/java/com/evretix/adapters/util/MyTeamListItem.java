/*
 * Wraps a Team as a list row whose view shows only the team name, reusing convertView when given
 * and inflating list_item_my_team otherwise.
 */
package com.evretix.adapters.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.adapters.HeaderArrayAdapter;
import com.evretix.data.Team;

public class MyTeamListItem implements Item {

    /**
     * Public, so code holding the row can read or replace the team directly; getView reads
     * whatever it holds at call time.
     */
    public Team Team;

    private Context mContext;

    public MyTeamListItem(Team team, Context context) {
        Team = team;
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
            view = inflater.inflate(R.layout.list_item_my_team, null);
        } else {
            view = convertView;
        }

        TextView txtTeamName = (TextView) view.findViewById(R.id.txtTeamName);
        txtTeamName.setText(Team.getTeamName());

        return view;
    }
}
