/*
 * A MessageBase subtype with no state of its own, used through the single INSTANCE.
 */
package app.common;

import org.jetbrains.annotations.NotNull;

public final class EmptyMessage extends MessageBase {
    @NotNull
    public static final EmptyMessage INSTANCE = new EmptyMessage();
}
