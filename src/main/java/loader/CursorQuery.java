package loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A query of the given columns of a content uri.
 */
public final class CursorQuery {
    private final Context context;
    private final Uri uri;
    private final String[] projection;

    public CursorQuery(Context context, Uri uri, String[] projection) {
        this.context = context;
        this.uri = uri;
        this.projection = projection;
    }

    /** Runs the query on the calling thread; null when the provider gives no cursor. */
    public Cursor load() {
        return context.getContentResolver().query(uri, projection, null, null, null);
    }
}
