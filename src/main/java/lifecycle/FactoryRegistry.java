/*
 * Keeps a static, mutable map from string keys to Lifecycle factories, shared across the process
 * and unsynchronized.
 */
package lifecycle;

import java.util.HashMap;

public final class FactoryRegistry
{
    public static HashMap<String, Lifecycle.Factory> factories = new HashMap();
}
