package app.compass.config

import app.compass.model.UserState
import app.session.SessionManager

/**
 * The parts the page tracking works with: the reader's state, the reading session and the
 * environment it reports to.
 */
data class CompassConfig(
    val userState: UserState,
    val sessionManager: SessionManager,
    val environment: Environment
)
