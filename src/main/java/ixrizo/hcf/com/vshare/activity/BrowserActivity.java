/*
 * Displays one web page in a WebView under a heading; both come from the launching intent's extras
 * "HEAD" and "URL", and the page is loaded once in onCreate.
 */
package ixrizo.hcf.com.vshare.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import ixrizo.hcf.com.vshare.R;

/**
 * Shows a folder's or file's static page (extra "URL") under its heading (extra "HEAD").
 */
public class BrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        TextView heading = (TextView) findViewById(R.id.heading);
        heading.setText(getIntent().getStringExtra("HEAD"));
        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
