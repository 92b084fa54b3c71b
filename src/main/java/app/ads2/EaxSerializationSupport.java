package app.ads2;

import java.security.GeneralSecurityException;

/**
 * What the AES-EAX key serialization shares: the parser of stored parameters and the mapping of
 * a template's output prefix type to the parameters' variant.
 */
public final class EaxSerializationSupport {

    public static final String TYPE_URL = "type.googleapis.com/google.crypto.tink.AesEaxKey";

    public static final ParametersParsingFunction prefixParser = ViewInflater.INSTANCE;

    private EaxSerializationSupport() {
    }

    /**
     * LEGACY keys prefix like CRUNCHY ones.
     */
    public static Parameters.Variant toVariant(ParametersSerialization.OutputPrefixType type) throws GeneralSecurityException {
        if (type == null) {
            throw new GeneralSecurityException("Output prefix type is not set");
        }
        switch (type) {
            case TINK:
                return Parameters.Variant.TINK;
            case CRUNCHY:
            case LEGACY:
                return Parameters.Variant.CRUNCHY;
            case RAW:
                return Parameters.Variant.NO_PREFIX;
            default:
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + type);
        }
    }
}
