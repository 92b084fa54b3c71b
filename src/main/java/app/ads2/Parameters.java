package app.ads2;

import java.util.Objects;

import crypto.CryptoObject;

/**
 * The parameters of an AES-EAX key: key size, IV size and tag size in bytes, and how ciphertexts
 * are prefixed (the variant).
 */
public final class Parameters implements CryptoObject {

    /**
     * TINK prefixes ciphertexts with the key id, CRUNCHY with the legacy key id, NO_PREFIX with
     * nothing.
     */
    public enum Variant { TINK, CRUNCHY, NO_PREFIX }

    public final int keySize;
    public final int ivSize;
    public final int tagSize;
    public final Variant variant;

    public Parameters(int keySize, int ivSize, int tagSize, Variant variant) {
        this.keySize = keySize;
        this.ivSize = ivSize;
        this.tagSize = tagSize;
        this.variant = variant;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Parameters)) {
            return false;
        }
        Parameters other = (Parameters) o;
        return keySize == other.keySize && ivSize == other.ivSize && tagSize == other.tagSize && variant == other.variant;
    }

    @Override
    public int hashCode() {
        return Objects.hash(keySize, ivSize, tagSize, variant);
    }
}
