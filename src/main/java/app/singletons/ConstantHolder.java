/*
 * Holds only its own shared INSTANCE, with no other fields or methods.
 */
package app.singletons;

import org.jetbrains.annotations.NotNull;

public final class ConstantHolder {
    @NotNull
    public static final ConstantHolder INSTANCE = new ConstantHolder();
}
