package app.ads2;

import java.security.GeneralSecurityException;

import crypto.CryptoObject;

/**
 * An AES-EAX key: its parameters and key bytes, whose length is the parameters' key size.
 */
public final class AeadKey implements CryptoObject {
    public final Parameters parameters;
    private final byte[] keyBytes;

    public AeadKey(Parameters parameters, byte[] keyBytes) throws GeneralSecurityException {
        if (keyBytes == null || keyBytes.length != parameters.keySize) {
            throw new GeneralSecurityException("Key size mismatch");
        }
        this.parameters = parameters;
        this.keyBytes = keyBytes.clone();
    }

    public byte[] getKeyBytes() {
        return keyBytes.clone();
    }
}
