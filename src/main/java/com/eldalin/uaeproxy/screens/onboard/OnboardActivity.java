/*
 * Runs the onboarding pager, where pages move only through setCurrentItem calls from the next
 * button and back. currentPage tracks the index of the page being shown. onCreate clears the
 * repository's onboard flag, attaches the adapter and a listener that copies each selected
 * position into currentPage, and opens page 0. Going past the last page finishes the screen, while
 * back at page 0 does nothing. The repository comes lazily from Kodein.
 */
package com.eldalin.uaeproxy.screens.onboard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import app.data.WallpaperRepository;

import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.view.CustomViewPager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.kodein.di.Kodein;

import pager.OnboardPageFragment;
import pager.OnboardPagerAdapter;
import views.Ids;

import org.kodein.di.KodeinAware;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.KodeinContext;
import org.kodein.di.KodeinTrigger;
import org.kodein.di.TypesKt;
import org.kodein.di.android.ClosestKt;

public final class OnboardActivity extends AppCompatActivity implements KodeinAware {
    /**
     * Zero-based index of the page being shown, starting at 0.
     */
    private int currentPage;
    private final Lazy lazyKodein;
    private final Lazy lazyRepository;
    public Map<Integer, View> viewCache;
    static final KProperty<Object>[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(OnboardActivity.class, "kodein", "getKodein()Lorg/kodein/di/Kodein;", 0)), Reflection.property1(new PropertyReference1Impl(OnboardActivity.class, "repository", "getRepository()Lcom/eldalin/uaeproxy/repository/Repository;", 0))};

    /**
     * Static setter that the anonymous page listener uses to write currentPage.
     */
    public static final void setCurrentPage(OnboardActivity activity, int page) {
        activity.currentPage = page;
    }

    public OnboardActivity() {
        super(R.layout.activity_onboard);
        this.viewCache = new LinkedHashMap<>();
        this.lazyKodein = ClosestKt.kodein().provideDelegate(this, delegates[0]);
        OnboardRepositoryType repositoryType = new OnboardRepositoryType();
        this.lazyRepository = KodeinAwareKt.Instance(this, TypesKt.TT(repositoryType), null).provideDelegate(this, delegates[1]);
    }

    private WallpaperRepository getRepository() {
        return (WallpaperRepository) this.lazyRepository.getValue();
    }

    /**
     * Increments first, then compares. On the last index, PAGE_COUNT - 1, the new value equals
     * PAGE_COUNT, so the screen finishes instead of moving.
     */
    private void onNextClick(View view) {
        ++this.currentPage;
        // Three onboarding pages; past the last one the screen closes.
        if (this.currentPage < OnboardPageFragment.PAGE_COUNT) {
            ((CustomViewPager) this.findViewCached(Ids.viewPager)).setCurrentItem(this.currentPage);
        } else {
            this.finish();
        }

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

    @Override
    public void onBackPressed() {
        int page = this.currentPage;
        // Steps back one page when it can. At page 0 the check fails and nothing happens, so the
        // default close on back is never reached.
        if (page - 1 >= 0) {
            --this.currentPage;
            ((CustomViewPager) this.findViewCached(Ids.viewPager)).setCurrentItem(this.currentPage);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared as soon as the screen is created, before any page is seen, so it
        // stays false even if the user leaves before the last page.
        this.getRepository().setOnboard(false);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        final OnboardPagerAdapter adapter = new OnboardPagerAdapter(fragmentManager);
        ((CustomViewPager) this.findViewCached(Ids.viewPager)).setAdapter(adapter);
        ((CustomViewPager) this.findViewCached(Ids.viewPager)).setPagingEnabled(false);
        ((CustomViewPager) this.findViewCached(Ids.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage equal to the selected page whatever caused the change, so next
                // and back always start from the real position.
                OnboardActivity.setCurrentPage(OnboardActivity.this, position);
            }
        });
        ((Button) this.findViewCached(Ids.nextButton)).setOnClickListener(view -> this.onNextClick(view));
        ((CustomViewPager) this.findViewCached(Ids.viewPager)).setCurrentItem(this.currentPage);
    }
}
