package mainthread

import android.os.Handler
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches each block by posting it to the given handler.
 */
class HandlerContext(private val handler: Handler) : HandlerDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
