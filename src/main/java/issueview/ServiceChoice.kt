package issueview

import com.evsanor.pressreader.android.core.Service

/**
 * The services the reader can get the publication from, and the one chosen now.
 */
data class ServiceChoice(val options: List<Service>, val selected: Service?)
