/*
 * Checks that DESEncrypter's output decrypts under the same key and differs under another key,
 * using a decryptor that repeats the encrypter's key setup in decrypt mode.
 */
package SSO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;

public class DESEncrypterTest {

    /** What the calling application does with the callback's values. */
    static String decrypt(String key, String text) throws Exception {
        Cipher c = Cipher.getInstance("DES");
        c.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF8"))));
        // Reverses encrypt step by step: Base64-decode, then decrypt, then read the bytes as
        // UTF-8.
        return new String(c.doFinal(Base64.getDecoder().decode(text)), "UTF8");
    }

    @Test
    public void encryptsUnderTheGivenKey() throws Exception {
        String text = new DESEncrypter("OTHERKEY").encrypt("SAMPLE");
        assertEquals("SAMPLE", decrypt("OTHERKEY", text));
        // The same plaintext under a different key gives a different text, showing the given key
        // is the one used.
        assertNotEquals(new DESEncrypter("SECRETKEY").encrypt("SAMPLE"), text);
    }
}
