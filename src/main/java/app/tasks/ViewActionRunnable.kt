/*
 * Runs one of three actions on a target chosen by the action code, casting the target to the type
 * that branch needs. Any code above 1 finishes a PlayerFragment.
 */
package app.tasks

class ViewActionRunnable(
    private val target: Any,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                (target as androidx.emoji2.text.f_2.b_2)
                    .c()
            }

            1 -> {
                val activity = target as com.evsanor.pressreader.android.NewspaperView
                activity.updateTopToolbarActions()
            }

            else -> {
                val activity = target as app.player.PlayerFragment
                activity.finish()
            }
        }

    }

}
