package mainthread

import kotlinx.coroutines.CoroutineDispatcher

/**
 * A coroutine dispatcher that runs its blocks on an Android Handler's thread.
 */
abstract class HandlerDispatcher : CoroutineDispatcher()
