/*
 * Fills the screen with a WebView, using its default settings, and loads the privacy page at the
 * address in AppConfig.privacyLink.
 */
package dalnotro.lovecollage.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import dalnotro.lovecollage.parser.AppConfig;

/**
 * Shows the privacy policy.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AppConfig.privacyLink);
    }
}
