package results;

import io.reactivex.functions.Consumer;

/**
 * Takes a result whose work was already done upstream (for example collections saved by the
 * repository) and does nothing more with it.
 */
public final class ResultConsumer implements Consumer<Object> {

    public static final ResultConsumer INSTANCE = new ResultConsumer();

    @Override
    public void accept(Object result) {
    }
}
