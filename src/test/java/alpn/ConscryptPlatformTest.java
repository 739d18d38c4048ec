/*
 * One test checks ConscryptPlatform's TLS setup in three stages. A JDK socket must come out
 * unchanged, an unconnected Conscrypt socket gets only ALPN names, and a connected one gets SNI
 * plus ALPN and then negotiates h2 in a real loopback handshake against a server thread. The
 * helpers build the JDK socket with Conscrypt briefly taken out of the provider list, load the
 * test key store, and build Conscrypt contexts for both ends.
 */
package alpn;

import org.conscrypt.Conscrypt;
import org.junit.Test;

import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Plain JUnit: Conscrypt loads its own native library (x86_64 or aarch_64) from the uber jar. */
public class ConscryptPlatformTest {
    private static final ConscryptPlatform PLATFORM = ConscryptPlatform.INSTANCE;

    @Test
    public void configuresAndReadsAlpnOnlyOnConscryptSockets() throws Exception {
        assertTrue(PLATFORM.isAvailable());
        // ifSupported returns the platform itself when it is available, which the same-instance
        // check requires.
        assertSame(PLATFORM, PLATFORM.ifSupported());

        // A plain JDK socket is left alone and has no protocol to report.
        SSLSocket jdk = jdkSocket();
        PLATFORM.configureTls(jdk, "example.com", Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        assertFalse(PLATFORM.isConscryptSocket(jdk));
        // Both the ALPN list and the SNI names are checked, so neither part of configureTls may
        // reach a non-Conscrypt socket.
        assertEquals(0, jdk.getSSLParameters().getApplicationProtocols().length);
        assertNull(jdk.getSSLParameters().getServerNames());
        assertNull(PLATFORM.getSelectedProtocol(jdk));

        // Without a hostname only the ALPN names are set; HTTP/1.0 has no ALPN id.
        SSLContext client = context(null);
        // An unconnected socket: configureTls must work before any connection exists.
        SSLSocket bare = (SSLSocket) client.getSocketFactory().createSocket();
        PLATFORM.configureTls(bare, null, Arrays.asList(Protocol.HTTP_1_0, Protocol.HTTP_1_1));
        assertNull(Conscrypt.getHostname(bare));
        assertArrayEquals(new String[]{"http/1.1"}, Conscrypt.getApplicationProtocols(bare));

        // A real handshake on loopback: the client offers h2 and http/1.1, the server takes h2.
        SSLServerSocket server = (SSLServerSocket) context(keyStore()).getServerSocketFactory().createServerSocket(0);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // accept and the handshake block until the client connects, so the server side runs on
            // its own thread and hands its result back through the Future.
            Future<String> accepted = executor.submit(() -> {
                SSLSocket s = (SSLSocket) server.accept();
                // The server offers only h2, so h2 can be chosen only if the client listed it.
                Conscrypt.setApplicationProtocols(s, new String[]{"h2"});
                s.startHandshake();
                String protocol = Conscrypt.getApplicationProtocol(s);
                s.close();
                return protocol;
            });
            SSLSocket socket = (SSLSocket) client.getSocketFactory().createSocket("127.0.0.1", server.getLocalPort());
            // Caps each blocking read at ten seconds so a stalled handshake fails the test instead
            // of hanging it.
            socket.setSoTimeout(10_000);
            PLATFORM.configureTls(socket, "localhost", Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
            assertTrue(PLATFORM.isConscryptSocket(socket));
            assertEquals("localhost", Conscrypt.getHostname(socket));
            assertArrayEquals(new String[]{"h2", "http/1.1"}, Conscrypt.getApplicationProtocols(socket));
            socket.startHandshake();
            assertEquals("h2", PLATFORM.getSelectedProtocol(socket));
            // Both ends must report h2: the client through the platform and the server through
            // Conscrypt directly.
            assertEquals("h2", accepted.get(10, TimeUnit.SECONDS));
            socket.close();
        } finally {
            // shutdownNow interrupts a server task that is still waiting, and closing the server
            // socket releases a blocked accept.
            executor.shutdownNow();
            server.close();
        }
    }

    /**
     * A SunJSSE socket. Robolectric puts Conscrypt first among the JVM's providers, and SunJSSE's
     * start-up fails on Conscrypt's EC parameters, so Conscrypt steps aside meanwhile.
     */
    private static SSLSocket jdkSocket() throws Exception {
        // The snapshot keeps each provider's original index for putting Conscrypt back.
        Provider[] providers = Security.getProviders();
        Security.removeProvider("Conscrypt");
        try {
            SSLContext jdk = SSLContext.getInstance("TLS", "SunJSSE");
            jdk.init(null, null, null);
            return (SSLSocket) jdk.getSocketFactory().createSocket();
        } finally {
            // insertProviderAt counts from 1, hence i + 1: a Conscrypt found at index 0 returns to
            // position 1 and is first again. The finally restores it even if SunJSSE fails.
            for (int i = 0; i < providers.length; i++) {
                if (providers[i].getName().equals("Conscrypt")) {
                    Security.insertProviderAt(providers[i], i + 1);
                }
            }
        }
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // The key store is read from a test resource beside this class; its password must match
        // the one given to kmf.init in context.
        ks.load(ConscryptPlatformTest.class.getResourceAsStream("localhost.p12"), "secret".toCharArray());
        return ks;
    }

    /** A Conscrypt TLS context; with a key store it serves its key, and it trusts any peer. */
    private static SSLContext context(KeyStore ks) throws Exception {
        // Passing a new Conscrypt provider object makes the context Conscrypt whatever the JVM's
        // provider order is.
        SSLContext ctx = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        KeyManagerFactory kmf = null;
        if (ks != null) {
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "secret".toCharArray());
        }
        TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        // The client context passes null key managers and so presents no key; a null SecureRandom
        // takes the default source.
        ctx.init(kmf == null ? null : kmf.getKeyManagers(), new TrustManager[]{trustAll}, null);
        return ctx;
    }
}
