package app.ads2;

/**
 * Key parameters stored as a key template: the key type's URL, the serialized key format and the
 * output prefix type.
 */
public final class ParametersSerialization implements Serialization {

    public enum OutputPrefixType { TINK, LEGACY, RAW, CRUNCHY }

    public static final class KeyTemplate {
        private final String typeUrl;
        private final byte[] value;
        private final OutputPrefixType outputPrefixType;

        public KeyTemplate(String typeUrl, byte[] value, OutputPrefixType outputPrefixType) {
            this.typeUrl = typeUrl;
            this.value = value;
            this.outputPrefixType = outputPrefixType;
        }

        public String getTypeUrl() {
            return typeUrl;
        }

        public byte[] getValue() {
            return value;
        }

        public OutputPrefixType getOutputPrefixType() {
            return outputPrefixType;
        }
    }

    public final KeyTemplate keyTemplate;

    public ParametersSerialization(KeyTemplate keyTemplate) {
        this.keyTemplate = keyTemplate;
    }
}
