/*
 * The WebView is built by the first loadUrl, added full size to the activity's R.id.main, and kept
 * until clearBookmarks destroys it. Each loadUrl also installs a back handler in
 * OXYCSLLM_MainActivity. Back walks the page's history and, when there is nothing to go back to,
 * closes the page, which removes the handler so that the next Back reaches the activity. The
 * AdFilterManager is built on attach and reads the list kept on the device.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.browsing_feature;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_MainActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Other.AppFragment;
import com.evrara.freevideodownloaderbestvideodownloadingapp.R;
import com.evrara.freevideodownloaderbestvideodownloadingapp.history.HistoryFragment;

import java.io.ByteArrayInputStream;

/**
 * The browser: a fragment without a view of its own that shows one page, a WebView, in the
 * activity's R.id.main container. Requests to ad hosts get an empty answer, each page shown goes
 * into the history, and downloads that a page offers go to OXYCSLLM_DownloadManager.
 */
public class BookmarkFragment extends AppFragment {
    public AdFilterManager adFilterManager;
    private WebView page;

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each attach makes a new manager, which reads the hosts file again.
        adFilterManager = new AdFilterManager(activity);
    }

    public void loadUrl(String url) {
        if (page == null) {
            page = new WebView(getActivity());
            page.getSettings().setJavaScriptEnabled(true);
            page.setWebViewClient(new WebViewClient() {
                @SuppressWarnings("deprecation")
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    // Runs off the main thread for every resource the page asks for. A listed host
                    // gets an empty text/plain body, while the default returns null and lets the
                    // WebView fetch the resource itself.
                    if (adFilterManager.isAd(Uri.parse(url).getHost())) {
                        return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
                    }
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Each page the client reports as finished goes into the history database,
                    // called on the main thread.
                    HistoryFragment.addPage(view.getContext(), url);
                }
            });
            page.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // The intent comes from getApp().downloadIntent. The page's link goes into its
                    // "link" extra, which OXYCSLLM_DownloadManager reads.
                    Intent intent = getApp().downloadIntent;
                    intent.putExtra("link", url);
                    getActivity().startService(intent);
                }
            });
            ((ViewGroup) getActivity().findViewById(R.id.main)).addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Shows the page again after hideBookmarks has hidden it.
        page.setVisibility(View.VISIBLE);
        page.loadUrl(url);
        // Installed again on every load. The handler reads page when Back is pressed, not when it
        // is installed.
        OXYCSLLM_MainActivity.setBackPressListener(new OXYCSLLM_MainActivity.BackPressListener() {
            @Override
            public void handleBackPress() {
                if (page.canGoBack()) {
                    page.goBack();
                } else {
                    clearBookmarks();
                }
            }
        });
    }

    /** Hides the open page; the next loadUrl shows it again. */
    public void hideBookmarks() {
        if (page != null) {
            page.setVisibility(View.GONE);
        }
    }

    /** Closes the open page, and Back finishes the screen again. */
    public void clearBookmarks() {
        // The null check means closing twice, or before any load, only clears the back handler.
        if (page != null) {
            ((ViewGroup) page.getParent()).removeView(page);
            // Destroyed after it is removed from its parent, and nulled so the next loadUrl builds
            // a new WebView.
            page.destroy();
            page = null;
        }
        OXYCSLLM_MainActivity.setBackPressListener(null);
    }
}
