package controls

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Moves something (e.g. a page number) one step forward or back per message. The forward and
 * back buttons post a [MSG_STEP] message with the direction (+1 or -1) as arg1; while a step in a
 * direction is running, the buttons do not post another one for that direction.
 */
class StepController(private val onStep: (Int) -> Unit) {

    class State {
        /** The direction of the step that is running, 0 when none is. */
        @Volatile
        var direction: Int = 0
    }

    /** The forward and back buttons of a controller. */
    class Buttons(val controller: StepController)

    val state = State()

    val handler: Handler = Handler(Looper.getMainLooper()) { message: Message ->
        if (message.what == MSG_STEP) {
            state.direction = message.arg1
            try {
                onStep(message.arg1)
            } finally {
                state.direction = 0
            }
            true
        } else {
            false
        }
    }

    companion object {
        const val MSG_STEP = 100000
    }
}
