/*
 * Shows a web page for either the privacy policy or the terms inside a screen with a back button.
 * A caller builds the Intent with Companion.createIntent, which stores an integer under TYPE.
 * onCreate reads that integer into type before setupViews uses it to pick the title and URL.
 * setupViews then wires the back button, sets up the WebView and loads the page. Views are looked
 * up through findCachedView, which remembers each found view by id in viewCache.
 */
package com.eldalin.uaeproxy.screens.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.eldalin.uaeproxy.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PrivacyActivity extends BaseActivity {
    private static final String TYPE = "type";
    /**
     * Launcher's constructor is private, so this shared instance is how callers build Intents for
     * the screen.
     */
    public static final Launcher Companion = new Launcher();
    private static final String TAG = PrivacyActivity.class.getSimpleName();
    /**
     * Stays 0 when the Intent has no TYPE extra, because onCreate passes the current value as the
     * default; for example, an Intent without the extra shows the privacy policy.
     */
    private int type;
    public Map<Integer, View> viewCache;

    public PrivacyActivity() {
        super(R.layout.activity_privacy);
        this.viewCache = new LinkedHashMap<>();
    }

    private final void setupViews() {
        final PrivacyActivity this2 = this;
        ((ImageView)this.findCachedView(R.id.back)).setOnClickListener(view -> onBackClick(this2, view));
        ((WebView)this.findCachedView(R.id.web_view)).setWebViewClient(new WebViewClient());
        ((WebView)this.findCachedView(R.id.web_view)).getSettings().setUseWideViewPort(true);
        // Type 0 shows the privacy policy, anything else the terms
        int n;
        int urlRes;
        if (this.type == 0) {
            n = R.string.privacy;
            urlRes = R.string.privacy_url;
        }
        else {
            n = R.string.main_terms;
            urlRes = R.string.terms_url;
        }
        ((TextView)this.findCachedView(R.id.title)).setText(n);
        final WebView webView = (WebView)this.findCachedView(R.id.web_view);
        final String string = this.getString(urlRes);
        webView.loadUrl(string);
    }

    private static final void onBackClick(final PrivacyActivity privacyActivity, final View view) {
        privacyActivity.onBackPressed();
    }

    /**
     * Returns the cached view for key, or looks it up and caches it; a null result is not cached,
     * so a missing id is searched for again on each call.
     */
    public View findCachedView(final int key) {
        final Map<Integer, View> viewCache = this.viewCache;
        View value;
        if ((value = viewCache.get(key)) == null) {
            final View viewById = this.findViewById(key);
            if (viewById == null) {
                value = null;
            }
            else {
                viewCache.put(key, viewById);
                value = viewById;
            }
        }
        return value;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // This must run before setupViews, which chooses the title and URL from type.
        this.type = this.getIntent().getIntExtra(TYPE, this.type);
        this.setupViews();
    }

    public static final class Launcher
    {
        private Launcher() {
        }

        /**
         * Pass 0 for the privacy policy and any other value for the terms.
         */
        public final Intent createIntent(final Context context, final int n) {
            final Intent intent = new Intent(context, PrivacyActivity.class);
            intent.putExtra(PrivacyActivity.TYPE, n);
            return intent;
        }
    }
}
