package com.evretix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evretix.R;
import com.evretix.data.util.DataHelper;

/**
 * Shows the FAQ page that the API server serves at ROOT_URL + "/faq".
 */
public class FaqActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		Toolbar toolbar = (Toolbar)findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("FAQ");
		getSupportActionBar().setHomeButtonEnabled(true);
		WebView webView = (WebView)findViewById(R.id.faqWebView);
		// Without a client, links and redirects would leave the app for the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(DataHelper.ROOT_URL + "/faq");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Up finishes this activity instead of rebuilding a parent.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
