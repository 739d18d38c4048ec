package platform

import okhttp3.Protocol

/**
 * TLS helpers shared by the platforms.
 */
class TlsPlatform {
    companion object {
        /** The ALPN ids of the protocols, in order; HTTP/1.0 has no ALPN id and is left out. */
        fun alpnProtocolNames(protocols: List<Protocol>): List<String> =
            protocols.filter { it != Protocol.HTTP_1_0 }.map { it.toString() }
    }
}
