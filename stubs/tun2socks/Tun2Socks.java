// Stand-in for the tunnel engine (the packet forwarder from the TUN interface to the SOCKS proxy; no
// served package can do it): it only records what SocksVpnService starts and stops it with.
package tun2socks;

import android.os.ParcelFileDescriptor;

public final class Tun2Socks {
    private ParcelFileDescriptor tun;
    private String proxyHost;
    private int proxyPort;
    private String username;
    private String password;
    private boolean running;

    // tun is null where no TUN interface could be established (e.g. under Robolectric).
    public void start(ParcelFileDescriptor tun, String proxyHost, int proxyPort, String username, String password) {
        this.tun = tun;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.username = username;
        this.password = password;
        this.running = true;
    }

    public void stop() {
        this.tun = null;
        this.running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
