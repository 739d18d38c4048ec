package alpn

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

/**
 * A TLS provider that can negotiate ALPN on its sockets.
 */
interface AlpnPlatform {
	val isAvailable: Boolean

	fun getSelectedProtocol(sslSocket: SSLSocket): String?

	fun isConscryptSocket(sslSocket: SSLSocket): Boolean

	fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}
