/*
 * Tests bit masks against flags; hasFlag needs every bit of the mask set.
 */
package app.ads2;

public class FlagHolder {
    
    public int flags;
    
    public final boolean isCacheOnly() {
        return hasFlag(268435456);
    }

    public final boolean hasFlag(final int flag) {
        return (flags & flag) == flag;
    }
}
