package app.common

import android.app.Activity
import android.widget.Toast

/**
 * Shows an [Event] to the user: its content as a short message over the activity.
 */
object EventPresenter {

    /**
     * Nothing is shown without an activity or without content.
     */
    @JvmStatic
    fun show(event: Event, activity: Activity?) {
        val content = event.content ?: return
        if (activity == null || activity.isFinishing) {
            return
        }
        val text = if (content is Int) activity.getString(content) else content.toString()
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
    }
}
