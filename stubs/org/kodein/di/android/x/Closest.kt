// Stand-in for Kodein's AndroidX module (kodein-di-framework-android-x 6.x, not served): a fragment's
// Kodein is that of its closest KodeinAware parent fragment, else its activity, else the application,
// looked up at first use.
package org.kodein.di.android.x

import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.KodeinPropertyDelegateProvider
import kotlin.reflect.KProperty

private class FragmentKodeinProvider(private val fragment: Fragment) : KodeinPropertyDelegateProvider<Any?> {
    override fun provideDelegate(thisRef: Any?, property: KProperty<*>?): Lazy<Kodein> = lazy {
        var parent: Fragment? = fragment.parentFragment
        while (parent != null) {
            if (parent is KodeinAware) return@lazy parent.kodein
            parent = parent.parentFragment
        }
        val activity = fragment.requireActivity()
        if (activity is KodeinAware) activity.kodein else (activity.applicationContext as KodeinAware).kodein
    }
}

fun Fragment.closestKodein(): KodeinPropertyDelegateProvider<Any?> = FragmentKodeinProvider(this)

fun Fragment.kodein(): KodeinPropertyDelegateProvider<Any?> = FragmentKodeinProvider(this)
