/*
 * Shows a team name with a toggle for the my-team flag and reports user changes. When the toggle
 * flips, onCheckedChanged writes the new state into the Team and passes the team to the callback
 * set by setOnMyTeamChanged.
 */
package com.evretix.adapters.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evretix.R;
import com.evretix.adapters.HeaderArrayAdapter;
import com.evretix.data.Team;

public class TeamListItem implements Item, CompoundButton.OnCheckedChangeListener {

    private Team mTeam;
    private TeamListItemCallbacks mCallbacks;
    private Context mContext;

    public TeamListItem(Team team, Context context) {
        mTeam = team;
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
            view = inflater.inflate(R.layout.list_item_team, null);
        } else {
            view = convertView;
        }

        ToggleButton tglMyTeam = (ToggleButton) view.findViewById(R.id.tglMyTeam);
        // Detaching the listener first stops setChecked below from firing onCheckedChanged on a
        // recycled toggle, which would rewrite the team and call back without any user action.
        tglMyTeam.setOnCheckedChangeListener(null);
        TextView txtTeamName = (TextView) view.findViewById(R.id.txtTeamName);

        tglMyTeam.setChecked(mTeam.isMyTeam());
        txtTeamName.setText(mTeam.getTeamName());

        tglMyTeam.setOnCheckedChangeListener(this);

        return view;
    }

    public interface TeamListItemCallbacks {
        public void onMyTeamChanged(Team team);
    }

    public void setOnMyTeamChanged(TeamListItemCallbacks callback) {
        mCallbacks = callback;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        mTeam.setMyTeam(isChecked);
        // mCallbacks is dereferenced without a check, so setOnMyTeamChanged must run before the
        // toggle can be changed.
        mCallbacks.onMyTeamChanged(mTeam);
    }
}
