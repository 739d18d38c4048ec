/*
 * Turns a server body back into text with a key hashed from the secret; any crypto failure comes
 * out as an unchecked IllegalStateException that wraps it.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Opens a server body: Base64 of a 12-byte IV followed by AES-256/GCM ciphertext (128-bit tag),
// keyed by SHA-256 of the secret.
public final class DataProtector {
    public String decrypt(String body, String secret) {
        try {
            byte[] data = Base64.decode(body, Base64.DEFAULT);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The nonce is the first 12 decoded bytes, so doFinal below skips the same 12; a wrong
            // secret or altered body fails the tag check there with a GeneralSecurityException.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, Arrays.copyOf(data, 12)));
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot decrypt the proxy config", e);
        }
    }
}
