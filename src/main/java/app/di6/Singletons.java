/*
 * Marker interface extending Contract, with one shared DEFAULT instance held in its nested
 * Instance class.
 */
package app.di6;

import org.jetbrains.annotations.NotNull;

import base.Contract;

public interface Singletons extends Contract {

    final class Instance implements Singletons {

        @NotNull
        public static final Singletons.Instance DEFAULT = new Singletons.Instance();
    }
}
