/*
 * Inflates the reset form. Once the activity is created, it finds the email field and reset button
 * and makes itself the button's listener. A click reads the field at that moment and passes the
 * text to the host, which is held from onAttach until onDetach.
 */
package com.evretix.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evretix.R;
import com.evretix.ui.base.BaseFragment;

/**
 * Collects the account email and forwards it to the host, which asks the server to reset the
 * password.
 */
public class LoginForgotFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEmailText;
    private LoginForgotCallbacks mCallbacks;

    public interface LoginForgotCallbacks {
        /**
         * Receives whatever the field holds; this fragment does no checking of the address.
         */
        public void onResetClicked(String email);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looked up through the activity's views, which works here because onCreateView has
        // already run by this callback.
        mEmailText = (EditText) getActivity().findViewById(R.id.txtForgotEmail);
        Button resetButton = (Button) getActivity().findViewById(R.id.btnReset);

        resetButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_forgot, container, false);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnReset:
                // The text is read at click time, so the host gets the latest typed email.
                mCallbacks.onResetClicked(getText(mEmailText));
                break;
        }
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            // The host activity must implement LoginForgotCallbacks, or attaching throws.
            mCallbacks = (LoginForgotCallbacks)activity;
        }catch(ClassCastException e){
            throw new ClassCastException("Activity must implement LoginForgotCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mCallbacks = null;
    }
}
