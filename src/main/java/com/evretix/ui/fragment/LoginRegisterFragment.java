/*
 * Registration form that checks the email locally and, if it passes, hands the email and password
 * to the hosting activity through LoginRegisterCallbacks. An address that fails isValidEmail
 * produces a non-cancelable alert, and the callback is not called. onAttach requires the activity
 * to implement the interface, and onDetach clears the reference.
 */
package com.evretix.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evretix.R;
import com.evretix.ui.base.BaseFragment;

public class LoginRegisterFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEmailText;
    private EditText mPasswordText;
    private LoginRegisterCallbacks mCallbacks;

    public interface LoginRegisterCallbacks {
        public void onRegisterClicked(String email, String password);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mEmailText = (EditText) getActivity().findViewById(R.id.txtEmail);
        mPasswordText = (EditText) getActivity().findViewById(R.id.txtPassword);
        EditText passwordConfirmText = (EditText) getActivity().findViewById(R.id.txtPasswordConfirm);
        Button registerButton = (Button) getActivity().findViewById(R.id.btnRegister);

        registerButton.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_register, container, false);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRegister:
                // Only the email is checked here; the password is passed on as typed.
                if( isValidEmail( getText(mEmailText))  ) {
                    mCallbacks.onRegisterClicked(getText(mEmailText), getText(mPasswordText));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setMessage("Please Provide a Valid Email Address").setTitle("Invalid Email");
                    // Non-cancelable, so the dialog can only be closed with its Ok button.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                // Empty handler: pressing Ok simply closes the dialog, with
                                // nothing else done.
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }
                    );


                    AlertDialog dialog = builder.create();
                    // show it
                    dialog.show();

                }
                break;
        }
    }

    public final static boolean isValidEmail(String target) {
        if ( ! TextUtils.isEmpty(target)
            && Patterns.EMAIL_ADDRESS.matcher(target).matches()
            && target.split("@")[1].split(".").length < 2
            && ! target.endsWith(".")

            // Test for unlikely character combinations
            && ! target.contains(" ")
            && ! target.contains(".@")
            && ! target.contains(",")
            && ! target.contains("'")) {

            if(target.split("@").length > 2) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            // A host that does not implement LoginRegisterCallbacks fails here at attach time.
            mCallbacks = (LoginRegisterCallbacks)activity;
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
