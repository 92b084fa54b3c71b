/*
 * Defines a message type holding flags, a timestamp, a label and a byte payload, and registers its
 * shared default instance with MessageBase when the class loads. dynamicMethod answers framework
 * requests by MessageMethod ordinal: initialization state, schema info, new instances and
 * builders, the default instance, and a lazily created shared parser.
 */
package app.ads2;

public final class ProtoMessage extends MessageBase implements MessageView {
    private static volatile MessageParser parser;
    private static final ProtoMessage defaultInstance = new ProtoMessage();
    /**
     * Bit 0 of flags records whether timestamp was set, as read by hasTimestamp.
     */
    private int flags;
    private long timestamp;
    private String label = "";
    private Bytes payload = Bytes.EMPTY;

    static {
        MessageBase.registerDefaultInstance(ProtoMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(MessageMethod method, Object arg) {
        MessageMethod memoized = MessageMethod.GET_MEMOIZED_IS_INITIALIZED;
        switch (method.ordinal()) {
            case 0: return (byte) 1;
            case 1: return null;
            case 2: {
                Object[] fields = {"", "", "", ""};
                ProtoMessage instance = ProtoMessage.defaultInstance;
                return new MessageInfo(instance,
                        "",
                        fields);
            }
            case 3: return new ProtoMessage();
            case 4: return new ProtoMessageBuilder();
            case 5: return ProtoMessage.defaultInstance;
            case 6: {
                // Lazily creates the shared parser with double-checked locking
                MessageParser current = ProtoMessage.parser;
                if (current == null) {
                    // Checking again inside the lock stops two threads from both creating parsers.
                    // Because parser is volatile, readers outside the lock see the fully assigned
                    // instance.
                    synchronized (ProtoMessage.class) {
                        current = ProtoMessage.parser;
                        if (current == null) {
                            current = new DefaultMessageParser();
                            ProtoMessage.parser = current;
                        }
                    }
                }
                return current;
            }
            // Any ordinal other than 0 through 6 throws UnsupportedOperationException.
            default: throw new UnsupportedOperationException();
        }
    }

    public static ProtoMessage getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Returns the same shared default instance as getDefaultInstance.
     */
    public static ProtoMessage getInstance() {
        return defaultInstance;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * getTimestamp returns the field whether or not this bit is set, so only this check tells an
     * unset timestamp apart from a zero one.
     */
    public final boolean hasTimestamp() {
        return (flags & 1) != 0;
    }
}
