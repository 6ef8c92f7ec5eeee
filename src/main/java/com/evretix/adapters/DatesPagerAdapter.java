/*
 * ViewPager adapter that builds one tappable page per Week and tracks which week is selected.
 * setWeeks records the current week's index, and instantiateItem builds each page, shows the
 * current week's text in white and refreshes that index. onClick moves the current flag from the
 * stored index to the tapped page and reports the old and new indices through the callback set
 * with setCallbacks. getItemPosition returns POSITION_NONE, so every page is rebuilt on
 * notifyDataSetChanged and the highlight can follow the selection.
 */
package com.evretix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.data.Week;

import java.util.ArrayList;

public class DatesPagerAdapter extends PagerAdapter implements View.OnClickListener {

    public void setWeeks(ArrayList<Week> weeks) {
        this.mWeeks = weeks;
        // onClick clears the current week, so its index is known before its page is built.
        for (int i = 0; i < weeks.size(); i++)
            if (weeks.get(i).isCurrent()) mCurrentPostion = i;
    }

    public interface DatesCallbacks
    {
        void onDateSelected(Week week, int oldIndex, int newIndex);
    }

    private ArrayList<Week> mWeeks;
    private int mCurrentPostion;
    private Context context;
    private DatesCallbacks mCallbacks;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getPageWidth uses this context, so it depends on at least one page having been
        // instantiated first.
        context = container.getContext();
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View page = inflater.inflate(R.layout.page_item_week, container, false);
        page.setTag(position);
        page.setOnClickListener(this);
        Week week = mWeeks.get(position);
        TextView tv1 = (TextView) page.findViewById(R.id.txtWeekTop);
        TextView tv2 = (TextView) page.findViewById(R.id.txtWeekBot);
        if (week.isCurrent()) {
            // Keeps the stored index in step with the list when the current week's page is built.
            mCurrentPostion= position;
            tv1.setTextColor(Color.parseColor("#FFFFFF"));
            tv2.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // Tablets get the long labels and phones get the short ones.
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            tv1.setText(week.getLine1Long());
            tv2.setText(week.getLine2Long());
        } else {
            tv1.setText(week.getLine1());
            tv2.setText(week.getLine2());
        }

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Zero pages until setWeeks supplies a list.
        return mWeeks == null ? 0 : mWeeks.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so the key and the view are the
        // same object.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        float count = width / 100f;
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

        if (isTablet && count >= 8f) {
            count = 8f;
        }
        // Tablets fit one page per 100 px of width, floored and capped at 8. For example, a width
        // of 650 gives 6.5, which floors to 6 and a page width of about 0.167, while a width of
        // 1280 is capped at 8 and gives 0.125. Phones always show five pages at 0.2.
        return isTablet ? ((100 / (float) Math.floor(count)) / 100f) : .2f;
    }

    @Override
    public void onClick(View v) {
        int oldPos = mCurrentPostion;
        // setWeeks leaves the old index in place when the new list has no current week, so the
        // index may be past the end of a shorter list.
        if (oldPos < mWeeks.size()){
            mWeeks.get(oldPos).setCurrent(false);
        }
        // The tag is the Integer position set in instantiateItem, unboxed by the cast.
        int position = (int)v.getTag();
        Week week = mWeeks.get(position);
        week.setCurrent(true);
        mCurrentPostion = position;
        this.mCallbacks.onDateSelected(week, oldPos, mCurrentPostion);
    }

    public void setCallbacks(DatesCallbacks datesCallbacks)
    {
        this.mCallbacks = datesCallbacks;
    }
}
