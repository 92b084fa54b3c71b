package app.tasks


/**
 * Runs one of two actions chosen by the action code; the target must match the branch's cast.
 */
class MultiActionRunnable(
    private val target: Any,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            1 -> {
                val activity = target as app.player.PlayerFragment
                activity.startTimeout(10000)
            }
            else -> {
                val imageSwitcher = target as com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher
                imageSwitcher.animationController.start()
            }

        }

    }

}
