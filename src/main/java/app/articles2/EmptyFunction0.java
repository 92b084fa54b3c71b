/*
 * Shared no-op Function0 that does nothing and returns null.
 */
package app.articles2;

import kotlin.jvm.functions.Function0;

public final class EmptyFunction0 implements Function0 {
    public static final EmptyFunction0 INSTANCE = new EmptyFunction0();

    @Override
    public Object invoke() {
        return null;
    }
}
