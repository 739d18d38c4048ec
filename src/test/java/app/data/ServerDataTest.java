/*
 * Runs the app's server calls against TestServer. A Firebase Remote Config fetch must succeed
 * while the server is up and fail once it is stopped. WallpaperRepository.getProxyConfig must
 * equal the plain JSON file only when the repository holds the right secret. Both helpers pump
 * Robolectric through Robo.settle in 50 ms steps for at most 100 rounds, then return whatever
 * state was reached.
 */
package app.data;


import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.model.ProxyConfig;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import io.reactivex.Single;
import testutil.Robo;
import testutil.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's server jobs against the stub server: remote config, the encrypted proxy config, the URL setting. */
@RunWith(RobolectricTestRunner.class)
public class ServerDataTest {
    /**
     * Must match the secret_key value the test server hands out; the proxy-config test opens the
     * config with it.
     */
    private static final String SECRET = "stub-secret-7f3a9c";

    @Test
    public void remoteConfigFetchSucceedsWithTheServerUpAndFailsWithItDown() throws Exception {
        TestServer.start();
        FirebaseRemoteConfig config = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
        // A minimum fetch interval of 0 stops Remote Config from throttling, so the second
        // fetchAndActivate really goes to the server.
        await(config.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()));
        assertTrue(await(config.fetchAndActivate()).isSuccessful());
        assertEquals(SECRET, config.getString("secret_key"));
        TestServer.stop();
        // The finally restarts the server so later tests find it running even when the assertion
        // fails.
        try {
            assertFalse(await(config.fetchAndActivate()).isSuccessful());
        } finally {
            TestServer.start();
        }
    }

    @Test
    public void proxyConfigOpensWithTheSecretOnly() throws Exception {
        TestServer.start();
        WallpaperRepository repo = ((App) RuntimeEnvironment.getApplication()).getRepository();
        // The expected config is the plaintext file for the repository's current server locale,
        // read relative to the working directory.
        String plain = new String(Files.readAllBytes(Paths.get("stubs/server/data/proxy/" + repo.getServer().getLocale() + ".json")), "UTF-8");
        repo.setSecret(SECRET);
        assertEquals(new Gson().fromJson(plain, ProxyConfig.class), result(repo.getProxyConfig("1"))[0]);
        repo.setSecret("not-the-secret");
        // With the wrong secret the Single must end in an error, which lands in slot 1.
        assertNotNull(result(repo.getProxyConfig("1"))[1]);
    }

    private static <T> Task<T> await(Task<T> task) throws InterruptedException {
        // Waits at most 100 rounds of 50 ms; a task still incomplete then is returned as is, and
        // isSuccessful is false for it.
        for (int t = 0; t < 5000 && !task.isComplete(); t += 50) {
            Robo.settle(50);
        }
        return task;
    }

    /** {value, error} of a Single that answers on the main thread. */
    private static Object[] result(Single<?> single) throws InterruptedException {
        Object[] out = new Object[2];
        single.subscribe(value -> out[0] = value, error -> out[1] = error);
        // Stops at the first value or error; if both slots are still null after 100 rounds,
        // neither arrived.
        for (int t = 0; t < 5000 && out[0] == null && out[1] == null; t += 50) {
            Robo.settle(50);
        }
        return out;
    }
}
