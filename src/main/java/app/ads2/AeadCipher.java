/*
 * Encrypts and authenticates byte arrays with AES in EAX mode, built from AES in ECB and CTR
 * modes. The constructor derives the two CMAC subkeys once. Encrypt and decrypt each run omac with
 * tweaks 0, 1 and 2 over the IV, the associated data and the encrypted text, and use the first
 * result as the CTR counter. Null associated data counts as empty, so both calls must pass the
 * same data.
 */
package app.ads2;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Authenticated encryption with AES in EAX mode: a ciphertext is the random IV, the encrypted
 * text and the tag, the tag binding the IV, the associated data and the encrypted text.
 */
public final class AeadCipher {

    private static final int BLOCK = 16;

    private final SecretKeySpec key;
    private final int ivSize;
    private final int tagSize;
    /**
     * The mask for a final block that is exactly full; p masks a padded final block.
     */
    private final byte[] b;
    private final byte[] p;

    public AeadCipher(AeadKey key) throws GeneralSecurityException {
        this.key = new SecretKeySpec(key.getKeyBytes(), "AES");
        this.ivSize = key.parameters.ivSize;
        this.tagSize = key.parameters.tagSize;
        // The CMAC subkeys: L = E(0), B = 2L, P = 4L.
        byte[] l = ecb().doFinal(new byte[BLOCK]);
        this.b = dbl(l);
        this.p = dbl(b);
    }

    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] iv = new byte[ivSize];
        new SecureRandom().nextBytes(iv);
        byte[] n = omac(0, iv);
        byte[] h = omac(1, associatedData != null ? associatedData : new byte[0]);
        byte[] ciphertext = ctr(n, plaintext);
        byte[] c = omac(2, ciphertext);
        // The output is the IV, then the encrypted text, then the tag; a 12-byte IV, 5-byte
        // plaintext and 16-byte tag give 33 bytes.
        byte[] result = new byte[ivSize + ciphertext.length + tagSize];
        System.arraycopy(iv, 0, result, 0, ivSize);
        System.arraycopy(ciphertext, 0, result, ivSize, ciphertext.length);
        // The tag is the XOR of the three OMAC values cut to tagSize bytes, so tagSize cannot
        // exceed 16.
        for (int i = 0; i < tagSize; i++) {
            result[ivSize + ciphertext.length + i] = (byte) (n[i] ^ h[i] ^ c[i]);
        }
        return result;
    }

    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // Input shorter than IV plus tag cannot hold both parts and is rejected before any AES
        // work.
        if (ciphertext == null || ciphertext.length < ivSize + tagSize) {
            throw new GeneralSecurityException("Ciphertext too short");
        }
        byte[] iv = Arrays.copyOfRange(ciphertext, 0, ivSize);
        byte[] body = Arrays.copyOfRange(ciphertext, ivSize, ciphertext.length - tagSize);
        byte[] n = omac(0, iv);
        byte[] h = omac(1, associatedData != null ? associatedData : new byte[0]);
        byte[] c = omac(2, body);
        byte[] expected = new byte[tagSize];
        for (int i = 0; i < tagSize; i++) {
            expected[i] = (byte) (n[i] ^ h[i] ^ c[i]);
        }
        byte[] tag = Arrays.copyOfRange(ciphertext, ciphertext.length - tagSize, ciphertext.length);
        // The tag is checked before decrypting, so a mismatch returns no plaintext.
        if (!MessageDigest.isEqual(expected, tag)) {
            throw new GeneralSecurityException("Tag mismatch");
        }
        // CTR mode undoes itself, so the counter that encrypted the body also decrypts it.
        return ctr(n, body);
    }

    private Cipher ecb() throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher;
    }

    private byte[] ctr(byte[] counter, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(counter));
        return cipher.doFinal(data);
    }

    /**
     * OMAC of the tweak block [t] followed by the data (CMAC with AES).
     */
    private byte[] omac(int t, byte[] data) throws GeneralSecurityException {
        byte[] message = new byte[BLOCK + data.length];
        // The tweak sits in the last byte of a leading zero block, so message is never shorter
        // than one block.
        message[BLOCK - 1] = (byte) t;
        System.arraycopy(data, 0, message, BLOCK, data.length);
        Cipher cipher = ecb();
        byte[] state = new byte[BLOCK];
        // For 20 bytes of data, message is 36 bytes and blocks is 3. The last block then holds 4
        // bytes, is padded with 0x80 at index 4 and is masked with p. Empty data leaves one full
        // block, which is masked with b.
        int blocks = (message.length + BLOCK - 1) / BLOCK;
        for (int i = 0; i < blocks - 1; i++) {
            xor(state, message, i * BLOCK, BLOCK);
            state = cipher.doFinal(state);
        }
        int lastStart = (blocks - 1) * BLOCK;
        int lastLength = message.length - lastStart;
        byte[] last = new byte[BLOCK];
        System.arraycopy(message, lastStart, last, 0, lastLength);
        if (lastLength == BLOCK) {
            xor(last, b, 0, BLOCK);
        } else {
            last[lastLength] = (byte) 0x80;
            xor(last, p, 0, BLOCK);
        }
        xor(state, last, 0, BLOCK);
        return cipher.doFinal(state);
    }

    private static void xor(byte[] target, byte[] source, int offset, int length) {
        for (int i = 0; i < length; i++) {
            target[i] ^= source[offset + i];
        }
    }

    /**
     * Doubles a block in the 128-bit CMAC field: a one-bit left shift across all bytes, with 0x87
     * folded into the last byte when the top bit is shifted out.
     */
    private static byte[] dbl(byte[] value) {
        byte[] result = new byte[BLOCK];
        int carry = 0;
        for (int i = BLOCK - 1; i >= 0; i--) {
            int v = value[i] & 0xff;
            result[i] = (byte) ((v << 1) | carry);
            carry = v >>> 7;
        }
        if ((value[0] & 0x80) != 0) {
            result[BLOCK - 1] ^= (byte) 0x87;
        }
        return result;
    }
}
