package com.eldalin.uaeproxy.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import app.wallpaper.IVpnService;
import tun2socks.Tun2Socks;
import util.Profile;

/**
 * The VPN: a TUN interface that routes all traffic into the tunnel engine, which forwards it to the
 * SOCKS proxy of the profile named in the start intent. Bound clients get an IVpnService; every
 * start and stop is broadcast with the "update" extra "start" or "stop".
 */
public class SocksVpnService extends VpnService {
    public static final String BROADCAST_ACTION = "com.eldalin.uaeproxy.service.SocksVpnService.UPDATE";
    public static final String EXTRA_PROFILE = "profile";
    // When the tunnel last started, in ms since the epoch.
    public static long lastStartTime;

    private final Tun2Socks tunnel = new Tun2Socks();
    private ParcelFileDescriptor tun;

    private final IVpnService.Stub binder = new IVpnService.Stub() {
        @Override
        public boolean isRunning() {
            return tunnel.isRunning();
        }

        @Override
        public void stop() {
            stopTunnel();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Profile profile = new Profile(getSharedPreferences("profile", MODE_PRIVATE), intent.getStringExtra(EXTRA_PROFILE));
        closeTun();
        // establish() gives null when the system refuses the VPN (and always under Robolectric).
        tun = new Builder()
                .addAddress(address(10, 0, 0, 2), 24)
                .addRoute(address(0, 0, 0, 0), 0)
                .setSession(profile.getName())
                .establish();
        boolean auth = profile.isAuthEnabled();
        tunnel.start(tun, profile.getServer(), profile.getPort(),
                auth ? profile.getUsername() : null, auth ? profile.getPassword() : null);
        lastStartTime = System.currentTimeMillis();
        sendUpdate("start");
        return START_NOT_STICKY;
    }

    // The system binds with SERVICE_INTERFACE and gets VpnService's own binder; the app gets the Stub.
    @Override
    public IBinder onBind(Intent intent) {
        if (SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    @Override
    public void onRevoke() {
        stopTunnel();
    }

    private void stopTunnel() {
        tunnel.stop();
        closeTun();
        sendUpdate("stop");
        stopSelf();
    }

    private void closeTun() {
        if (tun != null) {
            try {
                tun.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            tun = null;
        }
    }

    private void sendUpdate(String update) {
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra("update", update);
        sendBroadcast(intent);
    }

    // An IPv4 address from its four bytes (no lookup; the Builder's String overloads need
    // libcore's InetAddress.parseNumericAddress, which plain JVMs lack).
    private static InetAddress address(int a, int b, int c, int d) {
        try {
            return InetAddress.getByAddress(new byte[]{(byte) a, (byte) b, (byte) c, (byte) d});
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
