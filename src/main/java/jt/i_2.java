/*
 * Function0 that stores the built-ins module b into the container's field a_6, but only once.
 * Invoking it when a_6 is already set throws an AssertionError that names both modules. The
 * function returns null.
 */
package jt;

import kotlin.jvm.functions.Function0;

import pt.e0_2;

public final class i_2 implements Function0 {

    public final h_2 c;
    public final e0_2 b;

    public i_2(h_2 container, e0_2 builtInsModule) {
        this.c = container;
        this.b = builtInsModule;
    }

    @Override
    public final Object invoke() {
        h_2 container = this.c;
        if (container.a_6 != null) {
            throw new AssertionError("Built-ins module is already set: " + this.c.a_6 +
                    " (attempting to reset to " + b + ")");
        }
        container.a_6 = b;
        return null;
    }
}
