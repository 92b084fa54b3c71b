package app.factory2

import android.content.Context

/**
 * Cache of downloaded content, held by the app container; [CacheStoreFactory] builds it from the
 * context, the configuration and the session.
 */
class CacheStore(val context: Context, val configuration: AppConfiguration, val session: Session)
