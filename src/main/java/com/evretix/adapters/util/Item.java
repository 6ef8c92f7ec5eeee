/*
 * Contract for list rows: report a row type, then build or refill a view.
 */
package com.evretix.adapters.util;

import android.view.LayoutInflater;
import android.view.View;

public interface Item {

    public int getViewType();

    public View getView(LayoutInflater inflater, View convertView);
}
