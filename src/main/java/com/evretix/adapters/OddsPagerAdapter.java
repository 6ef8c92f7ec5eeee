package com.evretix.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretix.R;
import com.evretix.data.Odd;

import java.util.ArrayList;

/**
 * One game's odds, one page per sportsbook with the visitor line over the home line. Pages are as
 * wide as the sportsbook header pages. Tapping a page reports its Odd.
 */
public class OddsPagerAdapter extends PagerAdapter implements View.OnClickListener {

    public interface OddsCallbacks
    {
        void onOddSelected(Odd odd);
    }

    private ArrayList<Odd> mOdds;
    private Context context;
    private OddsCallbacks mCallbacks;

    /**
     * Notifies at once, because the game row's pager and its details pager share this adapter and
     * the details odds arrive later.
     */
    public void setOdds(ArrayList<Odd> odds) {
        this.mOdds = odds;
        notifyDataSetChanged();
    }

    public void setOddsCallbacks(OddsCallbacks oddsCallbacks) {
        this.mCallbacks = oddsCallbacks;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getPageWidth reads this field; the pager instantiates a page before asking its width.
        context = container.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View page = inflater.inflate(R.layout.page_item_odd, container, false);
        Odd odd = mOdds.get(position);
        page.setTag(odd);
        page.setOnClickListener(this);
        TextView txtLine1 = (TextView) page.findViewById(R.id.txtLine1);
        TextView txtLine2 = (TextView) page.findViewById(R.id.txtLine2);
        txtLine1.setText(odd.getLine1());
        txtLine2.setText(odd.getLine2());

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mOdds == null ? 0 : mOdds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Rebuilds every page on notifyDataSetChanged, so pages follow setOdds.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        return SportsbooksPagerAdapter.getBookWidth(context);
    }

    @Override
    public void onClick(View v) {
        mCallbacks.onOddSelected((Odd) v.getTag());
    }
}
