/*
 * Serves an expandable list from the caller's header list and a map from header text to child
 * texts, both kept by reference rather than copied. Group and child rows both go through
 * getRowView, so they share one layout and differ only in their text. Ids are plain positions, and
 * hasStableIds says so.
 */
package com.evretix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evretix.R;

import java.util.HashMap;
import java.util.List;

/**
 * Right navigation drawer list: one group per header, with the children the map holds under that
 * header. A header missing from the map has no children. Rows use the left drawer's row layout
 * without its icon.
 */
public class RightNavigationArrayAdapter extends BaseExpandableListAdapter
{
    private final Context context;
    private final List<String> headers;
    /**
     * Keyed by header text, so two equal headers in the list share one child list.
     */
    private final HashMap<String, List<String>> children;

    public RightNavigationArrayAdapter(Context context, List<String> headers, HashMap<String, List<String>> children)
    {
        this.context = context;
        this.headers = headers;
        this.children = children;
    }

    @Override
    public int getGroupCount()
    {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // A header with no map entry gives null here, which counts as zero children.
        List<String> childList = children.get(headers.get(groupPosition));
        return childList == null ? 0 : childList.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Unlike getChildrenCount, there is no null check: a header missing from the map reports
        // zero children, so no child position exists for it.
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Positions restart in each group, so the first child of every group has id 0;
        // hasStableIds returns false, so the list does not treat these ids as unique.
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // Header rows are drawn exactly like child rows; only their position in the list sets them
        // apart.
        return getRowView((String) getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        return getRowView((String) getChild(groupPosition, childPosition), convertView, parent);
    }

    private View getRowView(String text, View convertView, ViewGroup parent)
    {
        // Every row this adapter makes comes from the inflate branch with its icon already gone,
        // so a recycled row only needs its label set.
        View rowView = convertView;
        if (rowView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false lets the layout's size params apply while
            // the list adds the row itself.
            rowView = inflater.inflate(R.layout.list_item_navigation_left, parent, false);
            rowView.findViewById(R.id.icon).setVisibility(View.GONE);
        }
        TextView textView = (TextView) rowView.findViewById(R.id.label);
        textView.setText(text);

        return rowView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Children must be selectable for the list to report child clicks.
        return true;
    }
}
