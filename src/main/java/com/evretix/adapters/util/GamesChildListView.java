package com.evretix.adapters.util;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * One game's expandable list, placed as a child row of the outer games list. It measures all its
 * rows, so the outer row is as tall as the game row plus its opened details, and never scrolls.
 */
public class GamesChildListView extends ExpandableListView {

    public GamesChildListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height a measure spec can carry, so the list lays out every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
