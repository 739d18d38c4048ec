/*
 * Wraps a SharedPreferences file. Each getter reads the key formed from the profile name plus a
 * field suffix, so profile "home" keeps its port under "home.port", and each setter writes one key
 * through apply.
 */
package util;

import android.content.SharedPreferences;

/**
 * One SOCKS proxy profile, kept in the given preferences under keys prefixed with its name.
 */
public final class Profile {
    private final SharedPreferences prefs;
    private final String name;

    public Profile(SharedPreferences prefs, String name) {
        this.prefs = prefs;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthEnabled() {
        // Unset keys read as defaults: false, empty strings and port 0, so a new profile looks
        // blank rather than null.
        return prefs.getBoolean(name + ".auth", false);
    }

    public void setAuthEnabled(boolean enabled) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        prefs.edit().putBoolean(name + ".auth", enabled).apply();
    }

    public String getServer() {
        return prefs.getString(name + ".server", "");
    }

    public void setServer(String server) {
        prefs.edit().putString(name + ".server", server).apply();
    }

    public int getPort() {
        return prefs.getInt(name + ".port", 0);
    }

    public void setPort(int port) {
        prefs.edit().putInt(name + ".port", port).apply();
    }

    public String getUsername() {
        return prefs.getString(name + ".username", "");
    }

    public void setUsername(String username) {
        prefs.edit().putString(name + ".username", username).apply();
    }

    public String getPassword() {
        return prefs.getString(name + ".password", "");
    }

    public void setPassword(String password) {
        prefs.edit().putString(name + ".password", password).apply();
    }
}
