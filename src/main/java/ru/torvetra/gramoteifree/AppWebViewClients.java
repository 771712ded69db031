package ru.torvetra.gramoteifree;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Client of the look-up WebView in the mistakes list: hides the "Загрузка..." label above the page
 * once the page has loaded, and opens followed links in the same WebView.
 */
public class AppWebViewClients extends WebViewClient {
    private final TextView progress;

    public AppWebViewClients(TextView progress) {
        this.progress = progress;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // GONE, so the page takes the label's place in the vertical layout.
        progress.setVisibility(View.GONE);
    }
}
