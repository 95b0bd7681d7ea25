/*
 * Encrypts strings with DES under a key given as text and returns the result as Base64; the cipher
 * is built once in the constructor and reused by every encrypt call.
 */
package SSO;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESEncrypter {

    private Cipher ecipher;

    /**
     * DESKeySpec reads only the first 8 bytes of the key's UTF-8 form and throws if fewer than 8
     * are given.
     */
    public DESEncrypter(String key) throws Exception {
        ecipher = Cipher.getInstance("DES");
        ecipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF8"))));
    }

    public String encrypt(String str) throws Exception {
        return Base64.getEncoder().encodeToString(ecipher.doFinal(str.getBytes("UTF8")));
    }
}
