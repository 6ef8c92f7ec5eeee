/*
 * Fills each row with one Trend: a group label and three lines of seven cells, a D line, then
 * Team1 with T1 to T7 and Team2 with B1 to B7. Rows read from mTrends, which the first constructor
 * fills and setTrends can replace at any time.
 */
package com.evretix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.data.Trend;

import java.util.ArrayList;

public class TrendsArrayAdapter extends ArrayAdapter<Trend>
{
    private Context mContext;
    private int mLayoutResourceId;
    /**
     * The list rows are read from; getCount and getView use it rather than ArrayAdapter's own
     * copy.
     */
    private ArrayList<Trend> mTrends;

    public TrendsArrayAdapter(Context context, int resource, ArrayList<Trend> trends)
    {
        super(context, resource, trends);
        this.mContext = context;
        this.mLayoutResourceId = resource;
        this.mTrends = trends;
    }

    /**
     * Starts with no trends, so the list shows no rows until setTrends is called.
     */
    public TrendsArrayAdapter(Context context, int resource)
    {
        super(context, resource);
        this.mContext = context;
        this.mLayoutResourceId = resource;
    }

    /**
     * Replacing the list and then notifying makes the list ask getCount and getView again for the
     * new data.
     */
    public void setTrends(ArrayList<Trend> trends)
    {
        this.mTrends = trends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Overridden so the row count follows mTrends, including after setTrends and when no list
        // has been set yet (0 rows).
        return (mTrends == null) ? 0 : mTrends.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        if (row == null)
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(mLayoutResourceId, parent, false);
        }

        // Safe to index because the position is always below getCount, which counts this same
        // list.
        Trend trend = mTrends.get(position);

        TextView txtGroup = (TextView) row.findViewById(R.id.txtGroup);
        TextView txtD1 = (TextView) row.findViewById(R.id.txtD1);
        TextView txtD2 = (TextView) row.findViewById(R.id.txtD2);
        TextView txtD3 = (TextView) row.findViewById(R.id.txtD3);
        TextView txtD4 = (TextView) row.findViewById(R.id.txtD4);
        TextView txtD5 = (TextView) row.findViewById(R.id.txtD5);
        TextView txtD6 = (TextView) row.findViewById(R.id.txtD6);
        TextView txtD7 = (TextView) row.findViewById(R.id.txtD7);
        TextView txtTeam1 = (TextView) row.findViewById(R.id.txtTeam1);
        TextView txtT1 = (TextView) row.findViewById(R.id.txtT1);
        TextView txtT2 = (TextView) row.findViewById(R.id.txtT2);
        TextView txtT3 = (TextView) row.findViewById(R.id.txtT3);
        TextView txtT4 = (TextView) row.findViewById(R.id.txtT4);
        TextView txtT5 = (TextView) row.findViewById(R.id.txtT5);
        TextView txtT6 = (TextView) row.findViewById(R.id.txtT6);
        TextView txtT7 = (TextView) row.findViewById(R.id.txtT7);
        TextView txtTeam2 = (TextView) row.findViewById(R.id.txtTeam2);
        TextView txtB1 = (TextView) row.findViewById(R.id.txtB1);
        TextView txtB2 = (TextView) row.findViewById(R.id.txtB2);
        TextView txtB3 = (TextView) row.findViewById(R.id.txtB3);
        TextView txtB4 = (TextView) row.findViewById(R.id.txtB4);
        TextView txtB5 = (TextView) row.findViewById(R.id.txtB5);
        TextView txtB6 = (TextView) row.findViewById(R.id.txtB6);
        TextView txtB7 = (TextView) row.findViewById(R.id.txtB7);

        // Each text field gets the Trend value of the same name; the layout must contain all
        // twenty-four ids or setText throws.
        txtGroup.setText(trend.getGroup());
        txtD1.setText(trend.getD1());
        txtD2.setText(trend.getD2());
        txtD3.setText(trend.getD3());
        txtD4.setText(trend.getD4());
        txtD5.setText(trend.getD5());
        txtD6.setText(trend.getD6());
        txtD7.setText(trend.getD7());

        txtTeam1.setText(trend.getTeam1());
        txtT1.setText(trend.getT1());
        txtT2.setText(trend.getT2());
        txtT3.setText(trend.getT3());
        txtT4.setText(trend.getT4());
        txtT5.setText(trend.getT5());
        txtT6.setText(trend.getT6());
        txtT7.setText(trend.getT7());

        txtTeam2.setText(trend.getTeam2());
        txtB1.setText(trend.getB1());
        txtB2.setText(trend.getB2());
        txtB3.setText(trend.getB3());
        txtB4.setText(trend.getB4());
        txtB5.setText(trend.getB5());
        txtB6.setText(trend.getB6());
        txtB7.setText(trend.getB7());

        return row;
    }
}
