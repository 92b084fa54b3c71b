/*
 * Declares a message type whose generic behaviour runs through dynamicMethod. The base class asks
 * for a parser, the default instance, a builder, a new instance or schema data by passing a
 * MessageMethod, and the switch on its ordinal answers each request. A single default instance is
 * created and registered with LiteMessage when the class loads.
 */
package app.ads2;

public final class ConfigMessage extends LiteMessage implements MessageContract {
    
    private final static ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();
    
    private volatile static MessageParser parser;
    
    private String label = "";
    
    private int version;
    
    private int flags;
    
    public ConfigMessage() {
        super();
    }

    static {
        // Static initializers run in textual order, so DEFAULT_INSTANCE already exists when it is
        // registered here.
        LiteMessage.registerDefaultInstance(ConfigMessage.class, (LiteMessage)ConfigMessage.DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(final MessageMethod method, final Object argument) {
        switch (method.ordinal()) {
            default:
            throw new UnsupportedOperationException();
            case 6: {
                // Double-checked locking: the volatile read avoids taking the lock once the parser
                // exists, and the second read under the class lock stops two threads from each
                // installing a parser.
                MessageParser defaultInstanceBasedParser = ConfigMessage.parser;
                if (defaultInstanceBasedParser == null) {
                    synchronized (ConfigMessage.class) {
                        MessageParser defaultInstanceBasedParser2 = ConfigMessage.parser;
                        if (defaultInstanceBasedParser2 == null) {
                            DefaultMessageParser defaultInstanceBasedParser3 = new DefaultMessageParser();
                            MessageParser result = (MessageParser)(ConfigMessage.parser = (MessageParser)defaultInstanceBasedParser3);
                            defaultInstanceBasedParser = result;
                        } else {
                            defaultInstanceBasedParser = defaultInstanceBasedParser2;
                        }
                    }
                }
                return defaultInstanceBasedParser;
            }
            case 5: {
                return ConfigMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                ConfigMessageBuilder defaultInstanceBasedParser4 = new ConfigMessageBuilder();
                return (Object)defaultInstanceBasedParser4;
            }
            case 3: {
                ConfigMessage defaultInstanceBasedParser5 = new ConfigMessage();
                return (Object)defaultInstanceBasedParser5;
            }
            case 2: {
                // Case 2 pairs the default instance with this object array, whose only non-string
                // entry is the enum verifier.
                Object[] arr = new Object[4];
                arr[0] = (Object)"";
                arr[1] = (Object)"";
                arr[2] = (Object)ConfigEnumVerifier.INSTANCE;
                arr[3] = (Object)"";
                ConfigMessage defaultInstanceBasedParser6 = ConfigMessage.DEFAULT_INSTANCE;
                return (Object)(new MessageSchemaInfo(defaultInstanceBasedParser6, "", arr));
            }
            // Case 1 returns null and case 0 returns the byte 1, whatever the argument.
            case 1: {
                return null;
            }
            case 0: {
                return Byte.valueOf((byte) 1);
            }
        }
    }
    
    public final static ConfigMessage getDefaultInstance() {
        return ConfigMessage.DEFAULT_INSTANCE;
    }
}
