/*
 * Sends free-text feedback from a contact screen. onActivityCreated wires up the submit button and
 * pre-fills the email field. Contact shows a progress dialog and sends the message text along with
 * the stored email and the app's version name. The dialog is closed whether the request succeeds
 * or fails.
 */
package com.evretix.ui.fragment;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evretix.R;
import com.evretix.data.util.CancelableCallback;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.base.BaseFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactFragment extends BaseFragment implements View.OnClickListener {
    /**
     * A new dialog is created for each submit, and the callbacks dismiss whichever dialog this
     * field holds when the response arrives.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        getActionBar().setTitle("Contact");
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        Button btnSubmit = (Button) getView().findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        final EditText email = (EditText) getView().findViewById(R.id.txtEmail);
        // The field is only pre-filled here, because Contact reads the email again from DataHelper
        // instead of from this field.
        email.setText(DataHelper.getEmail(getActivity()));
    }

    @Override
    public void onClick(View v) {
        // Only btnSubmit is handled, and clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.btnSubmit:
                Contact();
                break;
        }
    }

    private void Contact() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Sending Feedback.");
        mProgressDialog.show();

        EditText message = (EditText) getView().findViewById(R.id.txtMessage);

        Callback<Boolean> callback = new Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean, Response response) {
                mProgressDialog.dismiss();

                // The toast appears for any successful response, whatever Boolean the server
                // returned.
                Toast.makeText(getActivity(), "Feedback Received.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressDialog.dismiss();

                logError(error.getMessage());
            }
        };

        // If the package lookup throws, the exception is swallowed and the request still goes out
        // with versionName as it was initialised.
        String versionName = "";
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        }
        catch (Exception e) {

        }
        CancelableCallback<Boolean> cancelableCallback = new CancelableCallback<Boolean>(callback, this);
        DataHelper.getAuthenticatedService(getActivity()).contactGeneral(getText(message), DataHelper.getEmail(getActivity()), versionName, cancelableCallback);
    }
}
