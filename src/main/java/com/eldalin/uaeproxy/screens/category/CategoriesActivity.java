/*
 * Shows a feed for one category. createIntent stores a category string under "extra", and onCreate
 * reads it back. onCreate then puts a FeedFragment for that category into the container under the
 * tag "tag" and sets the title from the category. refresh looks up that same tag to pass the call
 * on, so the tag must match in both places. Views are looked up through findViewCached.
 */
package com.eldalin.uaeproxy.screens.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldalin.uaeproxy.R;

import base.BaseActivity;
import feed.FeedFragment;
import app.vpn.main.Refreshable;
import views.Ids;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CategoriesActivity extends BaseActivity implements Refreshable {

    public static final Companion companion = new Companion();
    /**
     * Holds "live" only until onCreate replaces it with the value from the intent.
     */
    private String category;
    public Map<Integer, View> viewCache;

    public CategoriesActivity() {
        super(R.layout.activity_category);
        this.category = "live";
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Returns a view by id and calls findViewById only on a cache miss. Null results are not
     * stored, so a missing id is searched again on every call.
     */
    public View findViewCached(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void refresh() {
        Fragment currentFragment = this.getSupportFragmentManager().findFragmentByTag("tag");
        if (currentFragment instanceof Refreshable) {
            ((Refreshable) currentFragment).refresh();
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        String categoryExtra = intent.getStringExtra("extra");
        // A missing extra makes this throw a NullPointerException, so the activity must be started
        // with an intent built like the one from createIntent.
        Intrinsics.checkNotNull(categoryExtra);
        this.category = categoryExtra;
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, FeedFragment.Factory.newInstance(this.category), "tag").commit();
        ((ImageView) this.findViewCached(Ids.backButton)).setOnClickListener(view -> handleBackClick(this, view));
        // Only the exact string "static" selects the 4K title. "live" or any other value gets the
        // live title.
        if (Intrinsics.areEqual(this.category, "static")) {
            ((TextView) this.findViewCached(Ids.titleView)).setText(R.string._4k_categories);
        } else {
            ((TextView) this.findViewCached(Ids.titleView)).setText(R.string.live_categories);
        }
    }

    private static void handleBackClick(CategoriesActivity self, View it) {
        self.onBackPressed();
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Activity activity, String type) {
            Intent intent = new Intent(activity, CategoriesActivity.class);
            intent.putExtra("extra", type);
            return intent;
        }
    }
}
