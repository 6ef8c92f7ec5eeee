/*
 * Hosts the sign-in flow in one fragment container, swapping between login, info, register,
 * forgot-password and pending screens as those fragments call back into this activity. When a user
 * key is already stored, it shows the pending screen and logs in again with the stored email and
 * password without a dialog; otherwise it clears the selected sport and shows the login form.
 * Login, registration and reset each hash a fresh timestamp with DataHelper.ComputeHash and send
 * the request through DataHelper.getService() with a Retrofit callback. On login or register
 * success, the user key and feature flags are stored and MainActivity starts.
 */
package com.evretix.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.evretix.R;
import com.evretix.data.User;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.fragment.LoginForgotFragment;
import com.evretix.ui.fragment.LoginFragment;
import com.evretix.ui.fragment.LoginInfoFragment;
import com.evretix.ui.fragment.LoginPendingFragment;
import com.evretix.ui.fragment.LoginRegisterFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the four fragment callback interfaces so every screen's button calls lands here, and
 * this activity alone decides which fragment fills R.id.container.
 */
public class LoginActivity extends FragmentActivity implements LoginFragment.LogonCallbacks, LoginInfoFragment.LoginInfoCallbacks, LoginRegisterFragment.LoginRegisterCallbacks, LoginForgotFragment.LoginForgotCallbacks {
    /**
     * Shared by login, register and reset; it is only created when a dialog is shown, so it stays
     * null during the silent re-login from onCreate until some other action creates it.
     */
    private ProgressDialog mProgressDialog;

    public LoginActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        // Resets the remembered main-screen fragment to index 0 each time the login screen is
        // entered.
        DataHelper.setSelectedFragment(this.getApplicationContext(), 0);
        String userKey = DataHelper.getUserKey(this);
        // A null or empty key both count as logged out.
        if(userKey != null && !"".equals(userKey)) {
            LoginPendingFragment loginPendingFragment = new LoginPendingFragment();
            this.getSupportFragmentManager().beginTransaction().replace(R.id.container, loginPendingFragment).commit();
            // showDialog is false because the pending fragment already shows progress; on failure
            // the callback swaps the login form in over it.
            this.Login(DataHelper.getEmail(this), DataHelper.getPassword(this), false);
        } else {
            // -1 clears any sport chosen in an earlier session.
            DataHelper.setSelectedSportId(LoginActivity.this, -1);
            // When savedInstanceState is not null the FragmentManager restores the existing
            // fragment, so adding another here would stack a second LoginFragment.
            if(this.findViewById(R.id.container) != null && savedInstanceState == null) {
                LoginFragment loginFragment = new LoginFragment();
                this.getSupportFragmentManager().beginTransaction().add(R.id.container, loginFragment).commit();
            }
        }

    }

    public void onCreateClicked() {
        LoginInfoFragment loginInfoFragment = new LoginInfoFragment();
        // Added to the back stack so the back button returns to the login form; the same holds for
        // the forgot and register screens below.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, loginInfoFragment).addToBackStack(LoginInfoFragment.class.getName()).commit();
    }

    public void onForgotClicked() {
        LoginForgotFragment loginForgotFragment = new LoginForgotFragment();
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, loginForgotFragment).addToBackStack(LoginForgotFragment.class.getName()).commit();
    }

    public void onStartClicked() {
        LoginRegisterFragment loginRegisterFragment = new LoginRegisterFragment();
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, loginRegisterFragment).addToBackStack(LoginRegisterFragment.class.getName()).commit();
    }

    public void onLoginClicked(String Email, String Password) {
        // The explicit login path always shows the progress dialog.
        this.Login(Email, Password, true);
    }

    /**
     * Dismisses the dialog if one exists, persists the user key and the three feature flags for
     * MainActivity to read, then finishes this activity so back does not return to the login
     * screen.
     */
    private void loginSuccess(User user) {
        if(this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
        }

        DataHelper.setUserKey(this.getApplicationContext(), user.getUserKey());
        DataHelper.setHasHalf(this.getApplicationContext(), user.hasHalf());
        DataHelper.setHasSignals(this.getApplicationContext(), user.hasSignals());
        DataHelper.setHasMobileAdvantage(this.getApplicationContext(), user.hasMobileAdvantage());
        Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
        intent.setFlags(intent.getFlags());
        this.finish();
        this.startActivity(intent);
    }

    /**
     * Shared by the silent re-login in onCreate and the login button; showDialog decides whether a
     * progress dialog is created and later dismissed.
     */
    private void Login(String Email, String Password, final boolean showDialog) {
        if(showDialog) {
            this.mProgressDialog = new ProgressDialog(this);
            this.mProgressDialog.setIndeterminate(true);
            this.mProgressDialog.setMessage("Logging In.");
            this.mProgressDialog.show();
        }

        final Callback callback = new Callback() {
            public void success(Object o, Response response) {
                User user = (User)o;
                LoginActivity.this.loginSuccess(user);
            }

            public void failure(RetrofitError error) {
                // The dialog exists only when showDialog was true, so dismissing without this
                // check would hit a null field on the silent path.
                if(showDialog) {
                    LoginActivity.this.mProgressDialog.dismiss();
                }

                Toast.makeText(LoginActivity.this.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                try {
                    // Returns the user to the login form, which matters when the failure came from
                    // the pending screen shown at startup.
                    if(LoginActivity.this.findViewById(R.id.container) != null) {
                        LoginFragment logonFragment = new LoginFragment();
                        // commitAllowingStateLoss lets the swap go through even if the activity
                        // has saved its state by the time the network response arrives.
                        LoginActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.container, logonFragment).commitAllowingStateLoss();
                    }
                } catch (Exception ignored) {

                }

            }
        };

        // Stays empty if the package lookup throws, and the request is still sent.
        String appVersion = "";
        String time = DataHelper.getTimeStamp().trim();
        String hash = DataHelper.ComputeHash(Password, Email + time);

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (Exception ignored) {
        }

        // Stored before the request, so these values are kept even when the login fails; onCreate
        // reads them back for automatic re-login once a user key exists.
        DataHelper.setEmail(this, Email);
        DataHelper.setPassword(this, Password);
        DataHelper.getService().loginUser(Email, time, hash, "android", appVersion, callback);
    }

    /**
     * Registration mirrors Login but always shows a dialog and also passes the password itself to
     * registerUser alongside the timestamp hash.
     */
    public void onRegisterClicked(String Email, String Password) {
        this.mProgressDialog = new ProgressDialog(this);
        this.mProgressDialog.setIndeterminate(true);
        this.mProgressDialog.setMessage("Creating Account.");
        this.mProgressDialog.show();
        Callback callback = new Callback() {
            public void success(Object o, Response response) {
                LoginActivity.this.mProgressDialog.dismiss();
                User user = (User)o;
                DataHelper.setUserKey(LoginActivity.this.getApplicationContext(), user.getUserKey());
                DataHelper.setHasHalf(LoginActivity.this.getApplicationContext(), user.hasHalf());
                DataHelper.setHasSignals(LoginActivity.this.getApplicationContext(), user.hasSignals());
                DataHelper.setHasMobileAdvantage(LoginActivity.this.getApplicationContext(), user.hasMobileAdvantage());
                Intent intent = new Intent(LoginActivity.this.getApplicationContext(), MainActivity.class);
                // FLAG_ACTIVITY_NO_HISTORY keeps MainActivity off the history stack once the user
                // navigates away from it.
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                LoginActivity.this.startActivity(intent);
                LoginActivity.this.finish();
            }

            public void failure(RetrofitError error) {
                LoginActivity.this.mProgressDialog.dismiss();
                Toast.makeText(LoginActivity.this.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        String appVersion = "";

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (Exception ignored) {
        }

        String time = DataHelper.getTimeStamp().trim();
        String hash = DataHelper.ComputeHash(Password, Email + time);
        DataHelper.setEmail(this, Email);
        DataHelper.setPassword(this, Password);
        DataHelper.getService().registerUser(Email, Password, time, hash, "android", appVersion, callback);
    }

    /**
     * Only the email is known here, so it is used both as the hash key and, with the timestamp, as
     * the hashed text.
     */
    public void onResetClicked(String Email) {
        this.mProgressDialog = new ProgressDialog(this);
        this.mProgressDialog.setIndeterminate(true);
        this.mProgressDialog.setMessage("Recovering Account.");
        this.mProgressDialog.show();
        Callback callback = new Callback() {
            public void success(Object o, Response response) {
                LoginActivity.this.mProgressDialog.dismiss();
                Toast.makeText(LoginActivity.this.getApplicationContext(), "Password Reset", Toast.LENGTH_SHORT).show();
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back
                // stack, so back cannot return to the forgot screen after the fresh login form is
                // shown.
                LoginActivity.this.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                LoginFragment loginFragment = new LoginFragment();
                LoginActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.container, loginFragment).commit();
            }

            public void failure(RetrofitError error) {
                LoginActivity.this.mProgressDialog.dismiss();
                Toast.makeText(LoginActivity.this.getApplicationContext(), "Error Resetting Password", Toast.LENGTH_SHORT).show();
            }
        };
        String time = DataHelper.getTimeStamp().trim();
        String hash = DataHelper.ComputeHash(Email, Email + time);
        DataHelper.getService().forgotUser(Email, time, hash, callback);
    }
}
