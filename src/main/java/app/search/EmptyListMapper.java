package app.search;

import java.util.ArrayList;
import io.reactivex.functions.Function;

// Maps any error to an empty result list.
public final class EmptyListMapper implements Function {
    public static final EmptyListMapper INSTANCE = new EmptyListMapper();

    @Override
    public Object apply(Object throwable) {
        return new ArrayList<>(0);
    }
}
