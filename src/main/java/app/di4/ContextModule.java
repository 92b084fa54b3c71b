package app.di4;

import android.content.Context;

/**
 * Dagger module that provides the context the component was built with.
 */
public final class ContextModule {

    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }
}
