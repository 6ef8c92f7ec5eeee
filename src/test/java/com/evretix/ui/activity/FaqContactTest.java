package com.evretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.evretix.R;
import com.evretix.data.util.DataHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.evretix.TestSupport.await;
import static com.evretix.TestSupport.awaitAnswers;
import static com.evretix.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: the FAQ and contact screens, opened from the left drawer after logging in. */
@RunWith(RobolectricTestRunner.class)
public class FaqContactTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** No answer of the app is left in flight for the next test. */
    @After
    public void answersArrive() {
        awaitAnswers();
    }

    /** Logs a fresh user in, opens MainActivity and presses a left-drawer button; returns the intent it starts. */
    private Intent fromDrawer(int button) {
        signIn(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitAnswers(); // the odds board behind the drawer has loaded
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void faqShowsTheServersFaqPage() throws Exception {
        Intent intent = fromDrawer(R.id.btnNavFaq);
        assertEquals(FaqActivity.class.getName(), intent.getComponent().getClassName());
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
        String url = shadowOf((WebView) faq.findViewById(R.id.faqWebView)).getLastLoadedUrl();
        assertEquals(DataHelper.ROOT_URL + "/faq", url);

        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Frequently asked questions"));
        }
    }

    @Test
    public void contactSendsTheMessage() {
        Intent intent = fromDrawer(R.id.btnNavContact);
        assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        assertEquals(DataHelper.getEmail(app), ((EditText) contact.findViewById(R.id.txtEmail)).getText().toString());
        ((EditText) contact.findViewById(R.id.txtMessage)).setText("The NFL lines look stale.");
        contact.findViewById(R.id.btnSubmit).performClick();
        // The server keeps contact messages but shows them nowhere over HTTP: the app's answer is the toast.
        await(() -> "Feedback Received.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
