package hub;

/**
 * A load callback for lists that need none.
 */
public final class EmptyCallback implements Runnable {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    private EmptyCallback() {
    }

    @Override
    public void run() {
    }
}
