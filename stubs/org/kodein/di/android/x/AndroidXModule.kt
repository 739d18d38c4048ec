// Stand-in for Kodein's AndroidX module (kodein-di-framework-android-x 6.x, not served): binds the
// application as Application and as Context, so `instance<Context>()` resolves.
package org.kodein.di.android.x

import android.app.Application
import android.content.Context
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

fun androidXModule(app: Application): Kodein.Module = Kodein.Module("androidXModule") {
    bind<Application>() with instance(app)
    bind<Context>() with instance<Context>(app)
}
