/*
 * Shows the policy page, whose address comes from the R.string.policy resource, in a full-screen
 * WebView. A loading dialog opens when each page starts and closes when it finishes.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;

public class OXYCSLLM_Policy extends AppCompatActivity {
    WebView webView;
    ProgressDialog loadingDialog;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.oxycsllm_activity_policy);
        webView = (WebView) findViewById(R.id.web);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        // Every navigation inside the WebView shows the dialog again on start and dismisses it on
        // finish.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingDialog.show();
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.loadUrl(getResources().getString(R.string.policy));
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so that a page still loading does not leave the dialog open after the
        // activity ends.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
