// Stand-in for Kodein's Android module (kodein-di-framework-android-core 6.x, not served): the Kodein of
// the closest KodeinAware context (a wrapped base context, else the application), looked up at first use.
package org.kodein.di.android

import android.content.Context
import android.content.ContextWrapper
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import kotlin.reflect.KProperty

private class ContextKodeinProvider : KodeinPropertyDelegateProvider<Context> {
    override fun provideDelegate(thisRef: Context, property: KProperty<*>?): Lazy<Kodein> = lazy {
        var context: Context? = thisRef
        while (context != null) {
            // thisRef itself is skipped: its own kodein is the property being defined.
            if (context !== thisRef && context is KodeinAware) return@lazy context.kodein
            context = (context as? ContextWrapper)?.baseContext
        }
        (thisRef.applicationContext as KodeinAware).kodein
    }
}

fun kodein(): KodeinPropertyDelegateProvider<Context> = ContextKodeinProvider()

fun closestKodein(): KodeinPropertyDelegateProvider<Context> = ContextKodeinProvider()
