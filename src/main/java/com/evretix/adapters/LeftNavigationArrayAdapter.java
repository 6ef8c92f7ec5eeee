/*
 * Draws the left navigation drawer rows, one per label string, with an icon chosen from the row's
 * position rather than from its text.
 */
package com.evretix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evretix.R;

public class LeftNavigationArrayAdapter extends ArrayAdapter<String>
{
    private final Context context;
    private final String[] values;

    public LeftNavigationArrayAdapter(Context context, String[] values)
    {
        // The row layout is fixed here, not passed by the caller.
        super(context, R.layout.list_item_navigation_left, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;
        // Inflated only when no recycled row is offered; the label and icon are set again on every
        // call, so a reused row never keeps an old icon.
        if (rowView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_item_navigation_left, parent, false);
        }
        TextView textView = (TextView) rowView.findViewById(R.id.label);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
        textView.setText(values[position]);

        // Change icon based on position
        switch (position)
        {
            case 0:
                imageView.setImageResource(R.drawable.ic_action_games_light);
                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_action_pick_light);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_action_signals_light);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_action_line_light);
                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_action_injury_light);
                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_action_today);
                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_trophy_light);
                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_action_news_light);
                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_action_teams);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_action_blog);
                break;
            default:
                imageView.setImageResource(R.drawable.ic_action_view_as_grid);
                break;
        }

        return rowView;
    }
}
