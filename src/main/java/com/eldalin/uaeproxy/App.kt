/*
 * Application subclass that prepares process-wide services at startup and keeps state shared by
 * the rest of the app. onCreate sets up Hawk storage, Yandex Metrica and Firebase with a remote
 * config fetch interval. It then registers a process lifecycle observer and, on Android P and
 * later, gives each non-main process its own WebView data directory. A Kodein container built with
 * the instance binds the repository, preferences, storage and the view-model factories as
 * singletons, exposed through the kodein property. Up to three muted, looping ExoPlayer instances
 * are created lazily by getPlayer and reused per slot until releasePlayers drops them.
 */
package com.eldalin.uaeproxy

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import app.data.WallpaperRepository
import app.feed.FeedViewModelFactory
import com.google.firebase.FirebaseApp
import app.vpn.main.ProxyViewModelFactory
import overview.OverviewViewModelFactory
import preview.PreviewViewModelFactory
import settings.SettingsViewModelFactory
import store.Preferences
import store.Storage
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.orhanobut.hawk.Hawk
import org.kodein.di.Instance
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.android.x.androidXModule
import org.kodein.di.bindings.Singleton

class App : Application(), KodeinAware {
    companion object {
        /**
         * Written only by ApplicationObserver through setForeground; nothing in this class reads
         * it.
         */
        private var foreground = false
        /**
         * Set to true on the first process stop, and nothing in this class sets it back to false.
         * So getBackgrounded reports whether the app has been backgrounded since the process
         * started, unless other code calls setBackgrounded(false).
         */
        private var backgrounded = false

        // Cleared by WallpaperPreviewActivity when it opens.
        var wallpaperApplied = false


        fun getBackgrounded(): Boolean {
            return backgrounded
        }


        fun setForeground(foreground: Boolean) {
            App.foreground = foreground
        }

        fun setBackgrounded(backgrounded: Boolean) {
            App.backgrounded = backgrounded
        }
    }

    /**
     * Registered on ProcessLifecycleOwner in onCreate, so it gets process-level start and stop
     * events rather than events for each activity.
     */
    class ApplicationObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onBackground() {
            setForeground(false)
            setBackgrounded(true)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onForeground() {
            setForeground(true)
        }

    }

    private class ContextType : TypeReference<Context>()


    /**
     * The false argument is Kodein's allowSilentOverride, so binding the same type twice throws
     * instead of replacing the first binding.
     */
    private val injector = Kodein.invoke(false, {
        import(androidXModule(this@App))

        /**
         * Each Singleton runs its block only once, on first retrieval, and later lookups return
         * that same instance. The repository's context, preferences and storage are resolved from
         * this same container when that block runs.
         */
        Bind(null, null).from(Singleton(scope, contextType, TT(CoreComponentType()), null, true) {
            WallpaperRepository(
                dkodein.Instance(TT(ContextType()), null),
                dkodein.Instance(TT(PreferencesType()), null),
                dkodein.Instance(TT(StorageType()), null),
            )
        })
        Bind(null, null).from(Singleton(scope, contextType, TT(PreferencesType()), null, true) {
            Preferences.getInstance()
        })
        Bind(null, null).from(Singleton(scope, contextType, TT(StorageType()), null, true) {
            Storage.getInstance()
        })
        /**
         * Each factory binding runs its block on first request only, so every caller that asks for
         * the factory gets the same instance.
         */
        Bind(null, null).from(Singleton(scope, contextType, TT(ProxyFactoryType()), null, true) {
            ProxyViewModelFactory(dkodein.Instance(TT(ProxyRepositoryType()), null))
        })
        Bind(null, null).from(Singleton(scope, contextType, TT(FeedFactoryType()), null, true) {
            FeedViewModelFactory(dkodein.Instance(TT(FeedRepositoryType()), null))
        })
        Bind(null, null).from(Singleton(scope, contextType, TT(OverviewFactoryType()), null, true) {
            OverviewViewModelFactory(dkodein.Instance(TT(OverviewRepositoryType()), null))
        })
        Bind(null, null).from(Singleton(scope, contextType, TT(PreviewFactoryType()), null, true) {
            PreviewViewModelFactory(dkodein.Instance(TT(PreviewRepositoryType()), null))
        })
        Bind(null, null).from(Singleton(scope, contextType, TT(SettingsFactoryType()), null, true) {
            SettingsViewModelFactory(dkodein.Instance(TT(SettingsRepositoryType()), null))
        })
    })

    /**
     * One entry per player slot; every entry is null until getPlayer fills it or after
     * releasePlayers clears it.
     */
    private var players = arrayListOf<SimpleExoPlayer?>(null, null, null)


    /**
     * Resolved lazily from the container through the Kodein delegate when first read, not when App
     * is constructed.
     */
    val repository: WallpaperRepository by Instance(TT(AppComponentType()), null)
    /**
     * Subclassing TypeReference lets TT keep the full generic type at runtime, and the container
     * uses that type as the binding key.
     */
    private class AppComponentType : TypeReference<WallpaperRepository>()

    private class CoreComponentType : TypeReference<WallpaperRepository>()



    private class ProxyRepositoryType : TypeReference<WallpaperRepository>()
    private class ProxyFactoryType : TypeReference<ProxyViewModelFactory>()

    private class FeedRepositoryType : TypeReference<WallpaperRepository>()
    private class FeedFactoryType : TypeReference<FeedViewModelFactory>()

    private class OverviewRepositoryType : TypeReference<WallpaperRepository>()
    private class OverviewFactoryType : TypeReference<OverviewViewModelFactory>()

    private class PreviewRepositoryType : TypeReference<WallpaperRepository>()
    private class PreviewFactoryType : TypeReference<PreviewViewModelFactory>()

    private class SettingsRepositoryType : TypeReference<WallpaperRepository>()
    private class SettingsFactoryType : TypeReference<SettingsViewModelFactory>()

    private class PreferencesType : TypeReference<Preferences>()
    private class StorageType : TypeReference<Storage>()

    /**
     * Volume 0 mutes the player, and REPEAT_MODE_ALL makes whatever media is later set on it loop
     * without end.
     */
    private fun createPlayer(): SimpleExoPlayer {
        return SimpleExoPlayer.Builder(this).build().apply {
            addListener(PlayerEventListener())
            setVolume(0f)
            setRepeatMode(Player.REPEAT_MODE_ALL)
        }
    }

    private class PlayerEventListener : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
        }


    }

    /**
     * Finds the entry in runningAppProcesses whose pid matches this process. Returns null when the
     * context is null or no entry matches.
     */
    private fun getCurrentProcessName(context: Context?): String? {
        context?.let {
            val pid = android.os.Process.myPid()
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return activityManager.runningAppProcesses.find { it.pid == pid }?.processName
        }
        return null
    }
    fun initYandexMetrica() {
        // Creating an extended library configuration.
        val config = YandexMetricaConfig.newConfigBuilder(getString(R.string.yandex))
            .build()

        // Initialize AppMetrica SDK.
        YandexMetrica.activate(applicationContext, config)

        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this)
    }
    override fun onCreate() {
        super.onCreate()
        // Hawk is initialised before the other startup steps that follow.
        Hawk.init(this).build()
        // On a fresh App all three slots are already null, so here this only re-nulls them.
        releasePlayers()
        initYandexMetrica()
        FirebaseApp.initializeApp(this)
        // remote config is fetched at most once per 3600 seconds
        Firebase.remoteConfig.setConfigSettingsAsync(remoteConfigSettings { setMinimumFetchIntervalInSeconds(3600L) })

        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())


        try {
            // WebView.setDataDirectorySuffix exists only from API 28 (P), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // If the lookup returns null, the !! throws, the catch below swallows it, and no
                // suffix is set.
                val processName = getCurrentProcessName(this)!!

                // secondary processes need their own WebView data directory
                if (packageName != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        } catch (e: Throwable) {
        }

    }


    /**
     * Releases each existing player and nulls its slot, so the next getPlayer call for that slot
     * builds a new one.
     */
    fun releasePlayers() {
        players.forEachIndexed { index, player ->
            player?.release()
            players[index] = null
        }
    }

    /**
     * Example: index 4 maps to slot 1, so it returns the same player as indexes 1 and 7. A
     * negative index gives a negative remainder, and players[-1] throws, so callers must pass
     * index >= 0.
     */
    fun getPlayer(index: Int): SimpleExoPlayer {
        // players are shared across three slots by index
        val slot = index % 3

        if (players[slot] == null) {
            players[slot] = createPlayer()
        }

        return players[slot]!!
    }


    /**
     * Returns the one container built with this App, so every KodeinAware lookup through the
     * application shares the same singletons.
     */
    override val kodein: Kodein get() {
        return injector
    }
}
