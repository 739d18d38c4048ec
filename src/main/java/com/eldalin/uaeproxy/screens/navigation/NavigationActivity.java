/*
 * Hosts the main tabs, where the bottom navigation bar's selected item id picks the fragment shown
 * in the container. The repository is injected lazily through Kodein. Its publication flag decides
 * which proxy item is visible and which tab opens first. onCreate sets up the bar and then shows
 * the selected tab. Each tab fragment is tagged with its item id as a string, and refresh and
 * onActivityResult use that tag to find the current fragment to forward to.
 */
package com.eldalin.uaeproxy.screens.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import base.BaseActivity;
import app.data.WallpaperRepository;
import app.vpn.main.MainFragment;
import app.vpn.main.Refreshable;
import settings.SettingsFragment;
import views.Ids;
import wallpaper.overview.WallpaperOverviewFragment;

import com.eldalin.uaeproxy.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.kodein.di.Kodein;
import org.kodein.di.KodeinAware;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.KodeinContext;
import org.kodein.di.KodeinTrigger;
import org.kodein.di.TypesKt;
import org.kodein.di.android.ClosestKt;

public final class NavigationActivity extends BaseActivity implements Refreshable, KodeinAware {
    public static final Companion companion = new Companion();
    private static final String TAG = NavigationActivity.class.getSimpleName();
    private final Lazy lazyKodein;
    private final Lazy lazyRepository;
    private int selectedItemId;
    public Map<Integer, View> viewCache;
    /**
     * Property references for the two delegates passed to provideDelegate in the constructor:
     * index 0 is kodein and index 1 is repository.
     */
    static final KProperty<Object>[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(NavigationActivity.class, "kodein", "getKodein()Lorg/kodein/di/Kodein;", 0)), Reflection.property1(new PropertyReference1Impl(NavigationActivity.class, "repository", "getRepository()Lcom/eldalin/uaeproxy/repository/Repository;", 0))};

    public NavigationActivity() {
        super(R.layout.activity_navigation);
        this.viewCache = new LinkedHashMap<>();
        // The Kodein container is resolved lazily, on the first getKodein call.
        this.lazyKodein = ClosestKt.kodein().provideDelegate(this, delegates[0]);
        NavigationRepositoryType repositoryType = new NavigationRepositoryType();
        Lazy repositoryLazy = KodeinAwareKt.Instance(this, TypesKt.TT(repositoryType), null).provideDelegate(this, delegates[1]);
        this.lazyRepository = repositoryLazy;
        // The proxy tab is the default, and setupBottomNav may change it before the first fragment
        // is shown.
        this.selectedItemId = R.id.item_proxy;
    }

    private WallpaperRepository getRepository() {
        return (WallpaperRepository) this.lazyRepository.getValue();
    }

    private void setupBottomNav() {
        // Without publication the proxy tab is swapped for its alternative and wallpapers open first.
        if (!this.getRepository().isPublication()) {
            ((BottomNavigationView) this.findViewCached(Ids.bottomNav)).getMenu().findItem(R.id.item_proxy).setVisible(false);
            ((BottomNavigationView) this.findViewCached(Ids.bottomNav)).getMenu().findItem(R.id.item_proxy_2).setVisible(true);
            this.selectedItemId = R.id.item_wallpapers;
        }

        ((BottomNavigationView) this.findViewCached(Ids.bottomNav)).setOnItemSelectedListener(it -> {
            this.selectedItemId = it.getItemId();
            this.showSelectedFragment();
            return true;
        });
        BottomNavigationView bottomNav = (BottomNavigationView) this.findViewCached(Ids.bottomNav);
        int itemId = this.selectedItemId;
        // The listener is already in place before this selection is made, so it sees the
        // selection.
        bottomNav.setSelectedItemId(itemId);
        ((BottomNavigationView) this.findViewCached(Ids.bottomNav)).setItemIconTintList(null);
    }

    private void showSelectedFragment() {
        // The tag is the item id in decimal, so an id of 42 gives "42" and each tab has its own
        // tag.
        String tag = String.valueOf(this.selectedItemId);
        // A committed switch runs later; running it now lets the lookup find a tab just added.
        this.getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            Log.d(TAG, tag + " not found, creating a new one.");
            int itemId = this.selectedItemId;
            if (itemId == R.id.item_settings) {
                fragment = new SettingsFragment();
            } else if (itemId == R.id.item_wallpapers) {
                fragment = new WallpaperOverviewFragment();
            } else {
                fragment = new MainFragment();
            }
        } else {
            Log.d(TAG, tag + " found.");
        }

        // A found fragment is put back through the same replace call. Every switch, reselection
        // included, adds a back stack entry named by the tag, and back is ignored here, so the
        // user never pops these entries.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).addToBackStack(tag).commit();
    }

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
        // Only the fragment tagged with the current item id is refreshed, and only if it
        // implements Refreshable.
        Fragment currentFragment = this.getSupportFragmentManager().findFragmentByTag(String.valueOf(this.selectedItemId));
        if (currentFragment instanceof Refreshable) {
            ((Refreshable) currentFragment).refresh();
        }

    }

    @Override
    public void onBackPressed() {
        // Back is ignored on this screen.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the current tab's fragment, so a result that arrives after a tab
        // switch reaches the newly selected tab.
        Fragment currentFragment = this.getSupportFragmentManager().findFragmentByTag(String.valueOf(this.selectedItemId));
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs first because it may change selectedItemId, which showSelectedFragment then
        // reads.
        this.setupBottomNav();
        this.showSelectedFragment();
    }

    @Override
    public Kodein getKodein() {
        return (Kodein) this.lazyKodein.getValue();
    }

    @Override
    public KodeinTrigger getKodeinTrigger() {
        return KodeinAware.DefaultImpls.getKodeinTrigger(this);
    }

    @Override
    public KodeinContext<?> getKodeinContext() {
        return KodeinAware.DefaultImpls.getKodeinContext(this);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
