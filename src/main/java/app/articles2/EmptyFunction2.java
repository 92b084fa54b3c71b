/*
 * Shared no-op two-argument Kotlin function that ignores both arguments and returns null.
 */
package app.articles2;

import kotlin.jvm.functions.Function2;

public final class EmptyFunction2 implements Function2 {
    public static final EmptyFunction2 INSTANCE = new EmptyFunction2();

    @Override
    public Object invoke(Object newWidth, Object newHeight) {
        return null;
    }
}
