package app.search;

import java.util.ArrayList;

// Maps any error to an empty result list.
public final class EmptyListMapper implements nr.i_2 {
    public static final EmptyListMapper INSTANCE = new EmptyListMapper();

    @Override
    public Object apply(Object throwable) {
        return new ArrayList<>(0);
    }
}
