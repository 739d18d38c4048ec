// Stand-in for Kodein's Android module (kodein-di-framework-android 6.x, not served): provides the lazy
// Kodein behind `override val kodein by closestKodein()`.
package org.kodein.di.android

import org.kodein.di.Kodein
import kotlin.reflect.KProperty

interface KodeinPropertyDelegateProvider<in T> {
    operator fun provideDelegate(thisRef: T, property: KProperty<*>?): Lazy<Kodein>
}
