package app.compass.di

import app.compass.CompassEngine
import app.compass.config.Environment
import app.compass.model.UserState
import app.session.SessionManager
import appcontext.ContextHolder
import com.evsanor.camdennews.android.R
import storage.SessionDao

/**
 * The page tracking's shared objects, made on first use from the context App puts in
 * [ContextHolder]. The endpoint comes from the app's resources (compass_endpoint).
 */
object CompassApi {

    private val storage by lazy { SessionDao(ContextHolder.context) }

    val sessionManager by lazy { SessionManager(storage) }

    val userState by lazy { UserState(storage) }

    val environment by lazy {
        val resources = ContextHolder.context.resources
        Environment(
            resources.getString(R.string.compass_endpoint),
            resources.getInteger(R.integer.compass_ping_interval_seconds) * 1000L
        )
    }

    val compassEngine by lazy { CompassEngine(sessionManager, userState, environment) }
}
