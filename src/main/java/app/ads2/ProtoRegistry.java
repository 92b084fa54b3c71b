package app.ads2;

/**
 * The extensions known when parsing protocol buffers; the key formats read here use none.
 */
public final class ProtoRegistry {

    public static final ProtoRegistry empty = new ProtoRegistry();

    private ProtoRegistry() {
    }
}
