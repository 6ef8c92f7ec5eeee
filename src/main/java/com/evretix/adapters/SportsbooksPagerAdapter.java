package com.evretix.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.data.ColumnDetail;

import java.util.ArrayList;

/**
 * Column header strip of the odds board, one page per active sportsbook column. Its pages are as
 * wide as the odds pages of each game row, so when the arrow buttons move this pager and the rows to
 * the same item, headers and odds line up.
 */
public class SportsbooksPagerAdapter extends PagerAdapter {

    private ArrayList<ColumnDetail> mBooks;
    private Context context;

    public void setBooks(ArrayList<ColumnDetail> books) {
        this.mBooks = books;
    }

    /**
     * Width of one book column as a fraction of the pager: screens at least 1024px wide show eight
     * books at once and others one, the same count OddsFragment pages by.
     */
    static float getBookWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x >= 1024 ? 1f / 8 : 1f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getPageWidth reads this field; the pager instantiates a page before asking its width.
        context = container.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View page = inflater.inflate(R.layout.page_item_sportsbook, container, false);
        TextView txtName = (TextView) page.findViewById(R.id.txtName);
        txtName.setText(mBooks.get(position).getFullName());

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mBooks == null ? 0 : mBooks.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public float getPageWidth(int position) {
        return getBookWidth(context);
    }
}
