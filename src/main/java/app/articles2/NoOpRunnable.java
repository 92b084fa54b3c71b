/*
 * RxJava Action with two shared instances that differ only in type; run ignores type and does
 * nothing.
 */
package app.articles2;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {
    public static final NoOpRunnable defaultInstance = new NoOpRunnable(0);
    public static final NoOpRunnable secondInstance = new NoOpRunnable(1);
    public final int type;

    public NoOpRunnable(int type) {
        this.type = type;
    }

    @Override
    public void run() {
        // Both variants do nothing.
    }
}
