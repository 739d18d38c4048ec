package platform

import org.conscrypt.Conscrypt

/**
 * Whether the Conscrypt provider and its native library can be used here.
 */
class ConscryptSupport {
    companion object {
        fun isSupported(): Boolean = Conscrypt.isAvailable()
    }
}
