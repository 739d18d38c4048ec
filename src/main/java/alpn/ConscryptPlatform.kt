/*
 * Adapts Conscrypt to the AlpnPlatform interface, so TLS sockets can be set up for ALPN and asked
 * which protocol was negotiated. Each socket method first checks that the socket is a Conscrypt
 * socket, and otherwise does nothing or returns null. ifSupported hands out the object only when
 * ConscryptSupport reports support.
 */
package alpn

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import platform.ConscryptSupport
import okhttp3.internal.platform.Platform

object ConscryptPlatform : AlpnPlatform {

	override val isAvailable: Boolean
		get() = ConscryptSupport.Companion.isSupported()

	override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
		// A non-Conscrypt socket gives null here instead of an error.
		return if (isConscryptSocket(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null
	}

	override fun isConscryptSocket(sslSocket: SSLSocket): Boolean {
		return Conscrypt.isConscrypt(sslSocket)
	}

	override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
		if (isConscryptSocket(sslSocket)) {
			// Session tickets and the hostname are set only when a hostname is given, but ALPN
			// protocols are set either way.
			if (hostname != null) {
				Conscrypt.setUseSessionTickets(sslSocket, true)
				Conscrypt.setHostname(sslSocket, hostname)
			}
			val protocolNames = Platform.alpnProtocolNames(protocols).toTypedArray()
			Conscrypt.setApplicationProtocols(sslSocket, protocolNames)
		}
	}

	fun ifSupported(): AlpnPlatform?
			= if (ConscryptSupport.Companion.isSupported()) ConscryptPlatform else null
}
