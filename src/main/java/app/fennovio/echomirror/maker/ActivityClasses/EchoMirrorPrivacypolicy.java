/*
 * Shows the privacy policy page bundled in the app's assets inside a WebView with JavaScript
 * enabled, and its back arrow acts like the system back button.
 */
package app.fennovio.echomirror.maker.ActivityClasses;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import app.fennovio.echomirror.maker.R;

public class EchoMirrorPrivacypolicy extends Activity {
    WebView webView;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glitch_cam_activity_privacy_policy);
        webView = (WebView) findViewById(R.id.privacypolicyweb);
        backButton = (ImageView)findViewById(R.id.imageViewBack);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/privacypolicy.html");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onBackPressed();
            }
        });
    }
}
