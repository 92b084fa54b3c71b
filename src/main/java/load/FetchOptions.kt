package load

import android.content.Context

/** What a fetcher needs besides the data: the context whose packages and resources it reads. */
class FetchOptions(val context: Context)
