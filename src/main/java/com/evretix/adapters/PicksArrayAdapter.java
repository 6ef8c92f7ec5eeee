/*
 * Lists picks as rows of play, creation date and coloured result, each with a purchase button. The
 * adapter itself listens for those button clicks and uses the row position stored in the button's
 * tag to start a purchase of the matching pick through MainActivity.
 */
package com.evretix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.data.Pick;
import com.evretix.ui.activity.MainActivity;
import com.evretix.util.Common;

import java.util.ArrayList;

public class PicksArrayAdapter extends ArrayAdapter<Pick> implements View.OnClickListener
{
    private Context mContext;
    private int mLayoutResourceId;
    private ArrayList<Pick> mPicks;

    public PicksArrayAdapter(Context context, int resource, ArrayList<Pick> picks)
    {
        super(context, resource, picks);
        this.mContext = context;
        this.mLayoutResourceId = resource;
        this.mPicks = picks;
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
        Pick pick = mPicks.get(position);

        Button btnPurchasePick = (Button) row.findViewById(R.id.btnPurchasePick);
        // Rows are recycled, so the tag is set on every bind to point at the position now shown,
        // not at the row's first position.
        btnPurchasePick.setTag(position);
        btnPurchasePick.setOnClickListener(this);
        // Picks the user already has hide the purchase button; the others show it.
        if (pick.isHasPick())
            btnPurchasePick.setVisibility(View.GONE);
        else
            btnPurchasePick.setVisibility(View.VISIBLE);

        TextView txtLine1 = (TextView) row.findViewById(R.id.txtLine1);
        TextView txtLine2 = (TextView) row.findViewById(R.id.txtLine2);
        TextView txtLine3 = (TextView) row.findViewById(R.id.txtLine3);


        // The three text lines show the short play, the abbreviated creation date and the result.
        txtLine1.setText(pick.getPlayShort());
        txtLine2.setText(pick.getCreatedDateFormattedAbbr());
        // getResultText must not be null. "W" is drawn green and "L" red; other results take the
        // plain text colour of the line above.
        if (pick.getResultText().equals("W"))
            txtLine3.setTextColor(mContext.getResources().getColor(R.color.theme_green));
        else if (pick.getResultText().equals("L"))
            txtLine3.setTextColor(mContext.getResources().getColor(R.color.theme_red));
        else
            txtLine3.setTextColor(txtLine2.getTextColors());
        txtLine3.setText(pick.getResultText());

        return row;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnPurchasePick:
                // The tag holds the row's position set in getView, which indexes the same picks
                // list.
                int position = (Integer) v.getTag();
                Pick pick = mPicks.get(position);
                ((MainActivity) mContext).PurchaseItem(pick.getProductCode(), Common.BILLING_TYPE.SINGLE.ordinal(), pick.getSystemEventId());
                break;
        }
    }
}
