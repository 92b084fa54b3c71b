package zh;

import base.BaseModule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import dagger.internal.Factory;

/**
 * Makes the Gson instance the view model component's repositories parse their answers with.
 */
public final class GsonFactory implements Factory<Gson> {
    public final BaseModule module;

    public GsonFactory(BaseModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return new GsonBuilder().serializeNulls().create();
    }
}
