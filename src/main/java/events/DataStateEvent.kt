package events

import com.evsanor.pressreader.android.core.Service

/**
 * Posted on the event bus when the data of a service went online or offline.
 */
class DataStateEvent(val service: Service?, val online: Boolean)
