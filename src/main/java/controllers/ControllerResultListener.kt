package controllers

import android.content.Intent
import app.base.BaseFragment

/** A screen that hears the results of the screens it opened. */
interface ControllerResultListener {

    /** Told when [controller] has finished; returns true when the result was consumed. */
    fun onControllerResult(controller: BaseFragment, resultCode: Int, data: Intent?): Boolean
}
