package app.dialog;

import android.content.Context;

import xq.Factory;

public final class ContextFactory implements Factory {
    public final js.Provider<Context> contextProvider;

    public ContextFactory(js.Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override // xq.Factory
    public final Object get() {
        return new DeviceManagementViewModel((Context) this.contextProvider.get());
    }
}
