/*
 * Single-method contract for releasing something held, with no result and no arguments.
 */
package app.rx2;

public interface Disposable {

    void dispose();
}
