/*
 * Factory whose get() builds a new SyncStatusViewModel on every call. The one shared factory sits
 * in InstanceHolder and is created when that class is first used.
 */
package app.viewmodel3;

import xq.d_2;

public final class SyncStatusViewModelFactory implements d_2 {

    public static final class InstanceHolder {
        public static final SyncStatusViewModelFactory INSTANCE;

        static {
            SyncStatusViewModelFactory factory = new SyncStatusViewModelFactory();
            INSTANCE = factory;
        }
    }

    @Override
    public final Object get() {
        return new SyncStatusViewModel();
    }
}
