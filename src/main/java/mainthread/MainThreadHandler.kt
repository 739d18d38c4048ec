package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Builds main-looper handlers whose messages skip sync barriers when async is requested, falling
 * back to a plain Handler where that is unavailable.
 */
object MainThreadHandler {

  @Volatile private var choreographer : Choreographer? = null

  /** Create a handler that uses the asynchronous message if supported */
  @JvmStatic
  fun createHandler(looper : Looper, async : Boolean) : Handler = when {
    // api<16 -> Handler(looper)
    async && Build.VERSION.SDK_INT >= 16 -> when {
      // api>=28 -> Handler.createAsync(looper)
      Build.VERSION.SDK_INT >= 28 -> Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler

      // api in [16, 28)
      else -> {
        // The three-argument constructor is hidden API on these versions; if reflection cannot
        // find it, a plain synchronous Handler is returned instead.
        val constructor = try {
          Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        } catch (e : NoSuchMethodException) {
          return Handler(looper)
        }
        // Null callback with async true, so messages are marked asynchronous.
        constructor.newInstance(looper, null, true)
      }
    }
    else -> Handler(looper)
  }

  /** Dispatcher on the main looper, or null if it could not be created */
  @JvmField
  val mainDispatcher : HandlerDispatcher? = runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()
}
