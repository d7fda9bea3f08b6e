/*
 * Keeps link navigation inside the WebView: each requested URL is loaded into the same view, and
 * returning true marks the load as handled.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritevo.def.FeedbackActivity;

public class FeedbackWebViewClient extends WebViewClient {
    final FeedbackActivity activity;

    public FeedbackWebViewClient(FeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
