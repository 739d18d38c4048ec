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
import app.feed.ViewModelFactory
import ia.c_2
import app.vpn.main.ProxyViewModelFactory
import overview.OverviewViewModelFactory
import preview.PreviewViewModelFactory
import settings.SettingsViewModelFactory
import store.Preferences
import store.Storage
import u5.f1_2
import u5.m_2
import u5.p1_2
import ud.a0_2
import ud.e0_2
import ud.j_2
import ud.k_2
import xd.w_2

class App : Application(), k_2 {
    companion object {
        private var foreground = false
        /**
         * Set on the first ON_STOP and never cleared by the observer, so it records that the
         * process has been in the background at least once. Returning to the foreground only
         * resets the foreground flag.
         */
        private var backgrounded = false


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

    /**
     * Each marker subclass keeps its generic argument as a distinct type key, so bindings of the
     * same class can be registered and looked up separately.
     */
    private class ContextType : a0_2<Context>()
    private class BindingTypeA : a0_2<Preferences>()
    private class BindingTypeB : a0_2<Storage>()


    private val injector = j_2.c_2.b(j_2.y, false, {
        j_2.b_2.a_2.c(this, wd.b_2.a(this@App), false, 2, null)

        d(null, null).a(w_2(c(), a(), e0_2.b(CoreComponentType()), null, true) {
            WallpaperRepository(
                a().b(e0_2.b(ContextType()), null),
                a().b(e0_2.b(BindingTypeA()), null),
                a().b(e0_2.b(BindingTypeB()), null),
            )
        })
        d(null, null).a(w_2(c(), a(), e0_2.b(PreferencesType()), null, true) {
            Preferences.getInstance()
        })
        d(null, null).a(w_2(c(), a(), e0_2.b(StorageType()), null, true) {
            Storage.getInstance()
        })
        d(null, null).a(w_2(c(), a(), e0_2.b(ProxyType()), null, true) {
            ProxyViewModelFactory(a().b(e0_2.b(ProxyComponentType()), null))
        })
        d(null, null).a(w_2(c(), a(), e0_2.b(ConfigType()), null, true) {
            ViewModelFactory(a().b(e0_2.b(ConfigComponentType()), null))
        })
        d(null, null).a(w_2(c(), a(), e0_2.b(AccountType()), null, true) {
            OverviewViewModelFactory(a().b(e0_2.b(AccountComponentType()), null))
        })
        d(null, null).a(w_2(c(), a(), e0_2.b(ServerType()), null, true) {
            PreviewViewModelFactory(a().b(e0_2.b(ServerComponentType()), null))
        })
        d(null, null).a(w_2(c(), a(), e0_2.b(LogType()), null, true) {
            SettingsViewModelFactory(a().b(e0_2.b(LogComponentType()), null))
        })
    }, 1, null)

    private var players = arrayListOf<p1_2?>(null, null, null)


    val repository: WallpaperRepository by ud.l_2.a(this, e0_2.b(AppComponentType()), null)
    private class AppComponentType : a0_2<WallpaperRepository>()

    /**
     * Several markers carry WallpaperRepository; the binding below is registered only under this
     * key, and the view model factories request it through their own markers.
     */
    private class CoreComponentType : a0_2<WallpaperRepository>()



    private class ProxyComponentType : a0_2<WallpaperRepository>()
    private class ProxyType : a0_2<ProxyViewModelFactory>()

    private class ConfigComponentType : a0_2<WallpaperRepository>()
    private class ConfigType : a0_2<ViewModelFactory>()

    private class AccountComponentType : a0_2<WallpaperRepository>()
    private class AccountType : a0_2<OverviewViewModelFactory>()

    private class ServerComponentType : a0_2<WallpaperRepository>()
    private class ServerType : a0_2<PreviewViewModelFactory>()

    private class LogComponentType : a0_2<WallpaperRepository>()
    private class LogType : a0_2<SettingsViewModelFactory>()

    private class PreferencesType : a0_2<Preferences>()
    private class StorageType : a0_2<Storage>()

    private fun createPlayer(): p1_2 {
        return p1_2.b_2(this).u().apply {
            i(PlayerEventListener())
            // The player starts at zero volume.
            f1(0f)
            H(2)
        }
    }

    private class PlayerEventListener : f1_2.a_2 {
        override fun H(error: m_2) {
        }


    }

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
        lb.g_2.c(this).a()
        // Runs before anything has requested a player, so on a fresh process every slot is still
        // null and nothing is released here.
        releasePlayers()
        initYandexMetrica()
        c_2.p(this)
        // remote config is fetched at most once per 3600 seconds
        ab.a_2.a(xa.a_2).t(ab.a_2.b { d(3600L) })

        // ProcessLifecycleOwner reports ON_START and ON_STOP for the whole process rather than per
        // activity, so the flags track app visibility.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())


        try {
            // WebView.setDataDirectorySuffix exists only from API 28; it must run before any
            // WebView is created in the process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The !! throws when the current pid is not found among running processes; the
                // surrounding catch swallows that, so the suffix is simply not set.
                val processName = getCurrentProcessName(this)!!

                // secondary processes need their own WebView data directory
                if (packageName != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        } catch (e: Throwable) {
        }

    }


    fun releasePlayers() {
        players.forEachIndexed { index, player ->
            player?.X0()
            // Each slot is reset to null after release so the next getPlayer call builds a fresh
            // player instead of returning a released one.
            players[index] = null
        }
    }

    fun getPlayer(index: Int): p1_2 {
        // players are shared across three slots by index
        val slot = index % 3

        // Players are created lazily on first request for a slot and then reused until
        // releasePlayers clears them.
        if (players[slot] == null) {
            players[slot] = createPlayer()
        }

        return players[slot]!!
    }


    override fun s(): j_2 {
        return injector
    }
}
