/*
 * Drives LoginActivity under Robolectric through its login form, the pending screen shown when a
 * key is stored, the register screens and password reset. Each test checks which fragment sits in
 * the container, which toast or dialog appears and which activity starts next. The helpers type
 * into fields and click views by id, then wait with TestSupport.await, and awaitStarted polls the
 * shadow activity until an intent has been started. Some results are also checked on the server,
 * through a direct signed login built the way login() shows or a call that must be refused.
 */
package com.evretix.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.evretix.R;
import com.evretix.TestSupport;
import com.evretix.data.User;
import com.evretix.data.util.DataHelper;
import com.evretix.ui.fragment.LoginForgotFragment;
import com.evretix.ui.fragment.LoginFragment;
import com.evretix.ui.fragment.LoginInfoFragment;
import com.evretix.ui.fragment.LoginPendingFragment;
import com.evretix.ui.fragment.LoginRegisterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.UUID;

import retrofit.RetrofitError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Reset in setUp before each test and used for the launch intent, DataHelper's stored key and
     * signIn.
     */
    private Context app;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherShowsLoginScreen() {
        // The intent comes from the package manager, so the manifest must mark LoginActivity as
        // the launch entry, and the same intent then builds the activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(shown(activity) instanceof LoginFragment);
        // isShown also checks every ancestor's visibility, so each of the five controls must
        // really be on screen, not only present in the layout.
        for (int id : new int[]{R.id.emailEditText, R.id.passwordEditText, R.id.loginButton, R.id.registerButton, R.id.forgotButton}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void wrongPasswordShowsErrorThenRightPasswordOpensMain() {
        // The account exists on the server but no key is stored, so the activity opens on the
        // login form.
        String email = registeredUser();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Kept so the wait below can tell that the failed attempt replaced the fragment, not only
        // that a toast appeared.
        Fragment first = shown(activity);

        type(activity, R.id.emailEditText, email);
        type(activity, R.id.passwordEditText, "wrong-password");
        click(activity, R.id.loginButton);
        // Both conditions are needed: the toast alone could arrive before the form has been
        // rebuilt, which the next assertions inspect.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null && shown(activity) != first);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unexpected Request Error"));
        assertTrue(shown(activity) instanceof LoginFragment);
        // A failed login must not start any other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the signed timestamp keeps ASCII digits in a locale that writes others
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG"));
        Intent next;
        try {
            // The pattern accepts exactly 17 ASCII digits, so any other digit characters the
            // Arabic locale might produce would fail it.
            assertTrue(DataHelper.getTimeStamp().matches("[0-9]{17}"));
            type(activity, R.id.passwordEditText, TestSupport.PASSWORD);
            click(activity, R.id.loginButton);
            next = awaitStarted(activity);
        } finally {
            // Restored in finally so that a failed assertion inside the try does not leave the
            // Arabic locale set for later tests.
            Locale.setDefault(locale);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A successful login leaves a non-empty user key stored for the app.
        assertFalse(DataHelper.getUserKey(app).isEmpty());
    }

    @Test
    public void storedKeyLogsInWithoutDialog() {
        // signIn stores a key, so the activity skips the form and shows the pending fragment, with
        // no alert dialog before or after MainActivity starts.
        TestSupport.signIn(app);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(shown(activity) instanceof LoginPendingFragment);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Intent next = awaitStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void createAccountRegistersOnServer() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.registerButton);
        assertTrue(shown(activity) instanceof LoginInfoFragment);
        // btnStart belongs to the info fragment, so this click moves from the info screen on to
        // the register form.
        click(activity, R.id.btnStart);
        assertTrue(shown(activity) instanceof LoginRegisterFragment);

        // An address that fails isValidEmail opens an "Invalid Email" dialog, which is dismissed
        // with its positive button before the valid attempt.
        type(activity, R.id.txtEmail, "not-an-email");
        click(activity, R.id.btnRegister);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid Email", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        String email = freshEmail();
        type(activity, R.id.txtEmail, email);
        type(activity, R.id.txtPassword, TestSupport.PASSWORD);
        type(activity, R.id.txtPasswordConfirm, TestSupport.PASSWORD);
        click(activity, R.id.btnRegister);
        Intent next = awaitStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The key the app stored after registering must equal the one the server returns for a
        // fresh login with the same credentials.
        User user = login(email, TestSupport.PASSWORD);
        assertEquals(DataHelper.getUserKey(app), user.getUserKey());
    }

    @Test
    public void resetPasswordReplacesOldPassword() {
        String email = registeredUser();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.forgotButton);
        assertTrue(shown(activity) instanceof LoginForgotFragment);

        type(activity, R.id.txtForgotEmail, email);
        click(activity, R.id.btnReset);
        // Two separate waits: first the reset toast, then the return to the login form.
        TestSupport.await(() -> "Password Reset".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.await(() -> shown(activity) instanceof LoginFragment);

        // After the reset the old password must be refused with a RetrofitError.
        assertRefused(() -> login(email, TestSupport.PASSWORD));
    }

    @Test
    public void isValidEmailRules() {
        for (String ok : new String[]{"a@b.com", "first.last+tag@mail.example.co.uk"}) {
            // Each address is also the assertion message, so a failure names the case.
            assertTrue(ok, LoginRegisterFragment.isValidEmail(ok));
        }
        // Rejected: null, empty, no @, no dot in the domain, a dot before the @, a trailing dot, a
        // space, a comma, an apostrophe and a second @.
        for (String bad : new String[]{null, "", "plain", "a@b", "a.@b.com", "a@b.com.", "a b@c.com", "a,b@c.com", "o'a@b.com", "a@b@c.com"}) {
            assertFalse(bad, LoginRegisterFragment.isValidEmail(bad));
        }
    }

    // ------------------------------------------------------------------ the screen and the server

    private static Fragment shown(LoginActivity activity) {
        // The fragment held in R.id.container is the screen shown; tests compare its class and, in
        // one test, its identity.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(LoginActivity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        // The condition is always true, so this await only gives whatever work it does while
        // waiting one run after each click.
        TestSupport.await(() -> true);
    }

    private static Intent awaitStarted(LoginActivity activity) {
        // A one-element array lets the lambda keep what it polled, because getNextStartedActivity
        // removes each intent as it returns it.
        Intent[] next = new Intent[1];
        TestSupport.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String freshEmail() {
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** A user who exists on the server but has logged out of the app. */
    private String registeredUser() {
        String email = TestSupport.signIn(app);
        DataHelper.Logout(app);
        return email;
    }

    private static User login(String email, String password) {
        // The hash is computed from the password with the email joined to this timestamp, and the
        // same timestamp is sent alongside it.
        String time = DataHelper.getTimeStamp();
        return TestSupport.fetch(cb -> DataHelper.getService().loginUser(email, time,
                DataHelper.ComputeHash(password, email + time), "android", "1.0", cb));
    }

    private static void assertRefused(Runnable call) {
        // Passes only when the call throws RetrofitError; a normal return fails, and any other
        // exception propagates.
        try {
            call.run();
            fail("the server accepted the call");
        } catch (RetrofitError expected) {
            // refused
        }
    }
}
