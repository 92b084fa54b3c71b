package app.radio.model

import com.evsanor.pressreader.android.core.Service

/** The radio of an issue: its key (cid and date) and its service. */
class Station(val id: String, val service: Service)
