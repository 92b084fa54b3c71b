/*
 * Defers the action lookup until the callable runs, which findActionId in CollectionRepository
 * arranges by wrapping it in a Single. Which CollectionActions loader is used depends only on
 * whether an id was passed.
 */
package app.collections3;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.actions.CollectionActions;

import app.model.ContentItem;

/**
 * Loads the action for a query, by its id when one is known.
 */
@SuppressWarnings("rawtypes")
final class ActionLoadTask implements Callable {

    private final Long actionId;

    private final Service service;

    private final ContentItem query;

    ActionLoadTask(final Long actionId, final Service service, final ContentItem query) {
        this.actionId = actionId;
        this.service = service;
        this.query = query;
    }

    @Override
    public Object call() {
        // A null id means findActionId found no matching row or no action_id column.
        if (actionId != null) {
            return CollectionActions.loadActionById(service, query, actionId);
        }
        return CollectionActions.loadAction(service, query);
    }
}
