/*
 * Login form that pre-fills any stored email and password from DataHelper and hands each button
 * press to the hosting activity through LogonCallbacks. The fragment does no authentication
 * itself. onAttach requires the activity to implement the interface, and onDetach clears the
 * reference, so clicks are only handled while the fragment is attached.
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
import com.evretix.data.util.DataHelper;
import com.evretix.ui.base.BaseFragment;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEmailTextEdit;
    private EditText mPasswordTextView;
    /**
     * Set in onAttach and cleared in onDetach; onClick dereferences it without a null check.
     */
    private LogonCallbacks mCallbacks;

    /**
     * Implemented by the hosting activity, which decides what login, account creation and password
     * recovery actually do.
     */
    public interface LogonCallbacks {
        public void onLoginClicked(String email, String password);
        public void onCreateClicked();
        public void onForgotClicked();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button logonButton = (Button) getActivity().findViewById(R.id.loginButton);
        Button registerButton = (Button) getActivity().findViewById(R.id.registerButton);
        Button forgotButton = (Button) getActivity().findViewById(R.id.forgotButton);


        mEmailTextEdit = (EditText) getActivity().findViewById(R.id.emailEditText);
        mPasswordTextView = (EditText) getActivity().findViewById(R.id.passwordEditText);

        logonButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotButton.setOnClickListener(this);

        // Fields are filled only when a stored value is non-null; otherwise they keep their layout
        // defaults.
        if (DataHelper.getEmail(getActivity()) != null) {
            mEmailTextEdit.setText(DataHelper.getEmail(getActivity()));
        }
        if (DataHelper.getPassword(getActivity()) != null) {
            mPasswordTextView.setText(DataHelper.getPassword(getActivity()));
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginButton:
                // Passes the current text of both fields as entered, without any validation.
                mCallbacks.onLoginClicked(getText(mEmailTextEdit),getText(mPasswordTextView));
                break;
            case R.id.registerButton:
                mCallbacks.onCreateClicked();
                break;
            case R.id.forgotButton:
                mCallbacks.onForgotClicked();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            // A host that does not implement the interface fails here at attach time instead of at
            // the first click.
            mCallbacks = (LogonCallbacks)activity;
        }catch(ClassCastException e){
            throw new ClassCastException("Activity must implement LogonCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }
}
