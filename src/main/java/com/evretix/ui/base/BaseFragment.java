/*
 * Base for fragments that adds helpers for the host activity's action bar, view lookup, short
 * error toasts and EditText text, and on destroy cancels pending CancelableCallback entries
 * registered under the fragment's class name.
 */
package com.evretix.ui.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evretix.data.util.CancelableCallback;

import java.util.Iterator;

public abstract class BaseFragment extends Fragment {
    public BaseFragment() {
    }

    public void onDestroy() {
        super.onDestroy();
        // Cancel all pending callbacks registered by this fragment class
        String callingObjectName = this.getClass().getName();
        // Entries are matched by class name, so destroying one instance cancels pending calls for
        // every instance of the same fragment class.
        Iterator iterator = CancelableCallback.CancelableCallbacks.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            CancelableCallback cbw = CancelableCallback.CancelableCallbacks.get(key);
            if(cbw.getCallingObject().equals(callingObjectName)) {
                cbw.cancel();
            }
        }

    }

    public ActionBar getActionBar() {
        ActionBar actionBar = null;

        try {
            // The cast fails when the host is not an ActionBarActivity, and the method then
            // returns null.
            actionBar = ((ActionBarActivity)this.getActivity()).getSupportActionBar();
        } catch (Exception ignored) {

        }

        return actionBar;
    }

    public View findViewById(int id) {
        // Searches the whole activity layout rather than only this fragment's view, and needs the
        // fragment to be attached.
        return this.getActivity().findViewById(id);
    }

    public void logError(String error) {
        Toast.makeText(this.getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    public String getText(EditText editText) {
        Editable editable = editText.getText();
        // A null Editable yields an empty string, so callers never receive null.
        return editable != null?editable.toString():"";
    }
}
