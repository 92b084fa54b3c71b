/*
 * Declares start and stop for a component, plus a Factory that creates a non-null instance.
 */
package lifecycle;

import org.jetbrains.annotations.NotNull;

public interface Lifecycle
{
    void start();

    void stop();

    public interface Factory
    {
        @NotNull
        Lifecycle create();
    }
}
