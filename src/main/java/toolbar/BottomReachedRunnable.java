package toolbar;

/**
 * Brings the bars back once the content stays scrolled to its end.
 */
public final class BottomReachedRunnable implements Runnable {

    public final ScrollToolbarColorizer colorizer;

    public BottomReachedRunnable(ScrollToolbarColorizer colorizer) {
        this.colorizer = colorizer;
    }

    @Override
    public void run() {
        if (colorizer.reachedBottom) {
            colorizer.setBarsHidden(false);
        }
    }
}
