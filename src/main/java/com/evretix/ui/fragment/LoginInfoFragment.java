/*
 * Inflates the info screen. Once the activity exists, it wires the start button to this fragment.
 * Each click is forwarded to the host activity, which must implement LoginInfoCallbacks; the
 * fragment holds that reference only between onAttach and onDetach.
 */
package com.evretix.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evretix.R;
import com.evretix.ui.base.BaseFragment;

/**
 * Explains the account before registering. The start button asks the host to show the
 * registration screen.
 */
public class LoginInfoFragment extends BaseFragment implements View.OnClickListener {

    private LoginInfoCallbacks mCallbacks;

    public interface LoginInfoCallbacks {
        /**
         * Carries no data; the host decides what the next screen is.
         */
        public void onStartClicked();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Found through the activity's views; onCreateView has already run by this callback, so
        // the button exists.
        Button startButton = (Button) getActivity().findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_info, container, false);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStart:
                // The callback is set in onAttach, so a click while attached always has a host to
                // reach.
                mCallbacks.onStartClicked();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            // The host activity must implement LoginInfoCallbacks, or attaching throws.
            mCallbacks = (LoginInfoCallbacks)activity;
        }catch(ClassCastException e){
            throw new ClassCastException("Activity must implement LoginInfoCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to an activity it has left.
        mCallbacks = null;
    }
}
