/*
 * Collects the AES-EAX key, IV and tag sizes and a variant, checking each size as it is set, and
 * turns them into Parameters in build. Unset sizes stay null, so build can tell a missing value
 * from a chosen one.
 */
package app.ads2;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * Builds AES-EAX parameters; the key must be 16 or 32 bytes and the IV 12 or 16 bytes.
 */
public final class EaxParametersBuilder {

    /** The tag size used when none is chosen. */
    public static final int DEFAULT_TAG_SIZE = 16;

    private Integer keySize;
    private Integer ivSize;
    private Integer tagSize;
    public Parameters.Variant variant = Parameters.Variant.NO_PREFIX;

    /**
     * Starts from the given parameters, or from nothing when null.
     */
    public EaxParametersBuilder(Parameters from) {
        // Values copied from existing parameters are not checked again against the allowed sizes.
        if (from != null) {
            keySize = from.keySize;
            ivSize = from.ivSize;
            tagSize = from.tagSize;
            variant = from.variant;
        }
    }

    public EaxParametersBuilder setKeySize(int keySize) throws InvalidAlgorithmParameterException {
        if (keySize != 16 && keySize != 32) {
            throw new InvalidAlgorithmParameterException("Invalid key size " + keySize + "; only 16-byte and 32-byte AES keys are supported");
        }
        this.keySize = keySize;
        return this;
    }

    public EaxParametersBuilder setIvSize(int ivSize) throws InvalidAlgorithmParameterException {
        if (ivSize != 12 && ivSize != 16) {
            throw new InvalidAlgorithmParameterException("Invalid IV size " + ivSize + "; only 12-byte and 16-byte IVs are supported");
        }
        this.ivSize = ivSize;
        return this;
    }

    /**
     * This is the only setter for the tag size, so a builder started from null must call it before
     * build.
     */
    public EaxParametersBuilder setDefaultTagSize() {
        this.tagSize = DEFAULT_TAG_SIZE;
        return this;
    }

    /**
     * Example: setKeySize(32), setIvSize(12) and setDefaultTagSize() on an empty builder give
     * Parameters(32, 12, 16, NO_PREFIX); skipping any of these setters makes build throw.
     */
    public Parameters build() throws GeneralSecurityException {
        if (keySize == null) {
            throw new GeneralSecurityException("Key size is not set");
        }
        if (ivSize == null) {
            throw new GeneralSecurityException("IV size is not set");
        }
        if (tagSize == null) {
            throw new GeneralSecurityException("Tag size is not set");
        }
        if (variant == null) {
            throw new GeneralSecurityException("Variant is not set");
        }
        return new Parameters(keySize, ivSize, tagSize, variant);
    }
}
