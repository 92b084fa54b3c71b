/*
 * Loads an issue on a supplied Executor and registers listeners for load success and failure.
 */
package net.eldatra;

import java.util.concurrent.Executor;

public interface IssueLoader {
    void load(Executor worker, IssueLoadListener finalListener);

    void onLoaded(IssueLoadListener listener);

    void onFailed(IssueLoadListener listener);
}
