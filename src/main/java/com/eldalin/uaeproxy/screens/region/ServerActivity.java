/*
 * Lists servers in a paged list and opens a connect dialog when one is tapped. Dependencies come
 * from Kodein through lazy delegates: the Kodein container, a WallpaperRepository handed to the
 * adapter, and a FeedViewModelFactory used to build FeedViewModel. onCreate builds the view model
 * first, then setupViews creates the adapter, then observeViewModel starts loading. The observers
 * push load status into the progress bar and list, and push pages and display mode into the
 * adapter, so each of them relies on the earlier steps. Views are found through findCachedView,
 * which caches hits by id.
 */
package com.eldalin.uaeproxy.screens.region;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.model.Server;

import app.data.WallpaperRepository;

import ui.dialog.ServerConnectDialog;

import app.feed.FeedViewModel;
import app.feed.FeedViewModelFactory;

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

import servers.ServerAdapter;

public final class ServerActivity
        extends BaseActivity
        implements ServerAdapter.ServerClickListener,
        KodeinAware
{
    // Property descriptors handed to the Kodein delegates
    static final KProperty<Object>[] delegatedProperties = new KProperty[] { Reflection.property1(new PropertyReference1Impl(ServerActivity.class, "kodein", "getKodein()Lorg/kodein/di/Kodein;", 0)), Reflection.property1(new PropertyReference1Impl(ServerActivity.class, "repository", "getRepository()Lcom/eldalin/uaeproxy/repository/Repository;", 0)), Reflection.property1(new PropertyReference1Impl(ServerActivity.class, "factory", "getFactory()Lcom/eldalin/uaeproxy/factory/FeedViewModelFactory;", 0)) };
    /**
     * Null until onCreate assigns it, so observeViewModel must not run earlier.
     */
    private FeedViewModel feedViewModel;
    private ServerAdapter adapter;
    public Map<Integer, View> viewCache;
    /**
     * Resolves the closest Kodein container only when getKodein first reads it.
     */
    private final Lazy lazyKodein = ClosestKt.kodein().provideDelegate(this, delegatedProperties[0]);
    /**
     * Resolved from getKodein on the first getRepository call, not when the activity is
     * constructed.
     */
    private final Lazy lazyRepository = KodeinAwareKt.Instance(this, TypesKt.TT(new ServerRepositoryType()), null).provideDelegate(this, delegatedProperties[1]);
    private final Lazy lazyFactory;

    public ServerActivity() {
        super(R.layout.activity_server);
        this.viewCache = new LinkedHashMap<>();
        this.lazyFactory = KodeinAwareKt.Instance(this, TypesKt.TT(new ServerFactoryType()), null).provideDelegate(this, delegatedProperties[2]);
    }

    private final FeedViewModelFactory getFactory() {
        final Lazy lazyFactory = this.lazyFactory;
        return (FeedViewModelFactory)lazyFactory.getValue();
    }

    private final WallpaperRepository getRepository() {
        final Lazy lazyRepository = this.lazyRepository;
        return (WallpaperRepository)lazyRepository.getValue();
    }

    private final void observeViewModel() {
        // Loading starts before the observers attach. LiveData still hands each new observer the
        // latest value once the activity is active, so no early status or page is lost.
        this.feedViewModel.load("servers", "");
        final ServerActivity activity = this;
        this.feedViewModel.getStatus().observe(this, integer -> showLoadState(activity, (Integer)integer));
        final LiveData items = this.feedViewModel.getItems();
        // Each new PagedList replaces the adapter's current list.
        items.observe(this, o -> this.adapter.submitList((PagedList)o));
        final LiveData state = this.feedViewModel.getLoadingMode();
        state.observe(this, o -> this.adapter.setDisplayMode((Integer)o));
    }

    // State 0 shows the progress bar instead of the list
    private static final void showLoadState(final ServerActivity serverActivity, final Integer n) {
        final ProgressBar progressBar = (ProgressBar)serverActivity.findCachedView(R.id.pb);
        // A null or non-zero state hides the bar and shows the list.
        progressBar.setVisibility((n != null && n == 0) ? View.VISIBLE : View.GONE);
        // The list always gets the opposite visibility of the progress bar. For example, state 0
        // gives the bar VISIBLE and the list GONE, while state 1 or null gives the reverse.
        final RecyclerView recyclerView = (RecyclerView)serverActivity.findCachedView(R.id.rv);
        int visibility;
        if (n != null && n == 0) {
            visibility = View.GONE;
        }
        else {
            visibility = View.VISIBLE;
        }
        recyclerView.setVisibility(visibility);
    }

    private final void setupViews() {
        ((TextView)this.findCachedView(R.id.title)).setText(R.string.region_select);
        final ServerActivity this2 = this;
        ((ImageView)this.findCachedView(R.id.back)).setOnClickListener(view -> onBackClick(this2, view));
        // The activity is passed as the click listener, so taps on a server reach onServerClick.
        this.adapter = new ServerAdapter(this.getRepository(), this2);
        ((RecyclerView)this.findCachedView(R.id.rv)).setLayoutManager(new LinearLayoutManager(this2));
        final RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rv);
        final ServerAdapter adapter = this.adapter;
        recyclerView.setAdapter(adapter);
    }

    private static final void onBackClick(final ServerActivity serverActivity, final View view) {
        serverActivity.onBackPressed();
    }

    public View findCachedView(final int key) {
        final Map<Integer, View> viewCache = this.viewCache;
        final Map<Integer, View> map = viewCache;
        View value;
        // A missing view is not cached, so later calls look it up again.
        if ((value = viewCache.get(key)) == null) {
            final View viewById = this.findViewById(key);
            if (viewById == null) {
                value = null;
            }
            else {
                map.put(key, viewById);
                value = viewById;
            }
        }
        return value;
    }

    @Override
    public KodeinTrigger getKodeinTrigger() {
        return KodeinAware.DefaultImpls.getKodeinTrigger(this);
    }

    @Override
    public void onServerClick(final Server server) {
        final ServerConnectDialog.Companion companion = ServerConnectDialog.Companion;
        // The dialog is shown through the support fragment manager under the companion's tag.
        companion.newInstance(server).show(this.getSupportFragmentManager(), companion.getTag());
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // ViewModelProviders keeps the same FeedViewModel across configuration changes for this
        // activity; the factory is only used when none exists yet.
        final ViewModel viewModel = ViewModelProviders.of(this, this.getFactory()).get(FeedViewModel.class);
        this.feedViewModel = (FeedViewModel)viewModel;
        this.setupViews();
        this.observeViewModel();
        // RESULT_CANCELED is the result the caller gets unless one is set later.
        this.setResult(RESULT_CANCELED);
    }

    @Override
    public Kodein getKodein() {
        final Lazy lazyKodein = this.lazyKodein;
        // The first call triggers the Kodein lookup, and later calls return the same instance.
        return (Kodein)lazyKodein.getValue();
    }

    @Override
    public KodeinContext<?> getKodeinContext() {
        return KodeinAware.DefaultImpls.getKodeinContext(this);
    }
}
