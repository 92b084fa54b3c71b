/*
 * Checks that save() alone persists GeneralInfo's device account and registration attempt counter.
 * An unsaved instance leaves nothing for the next one, so each new instance makes up other
 * credentials until one is saved.
 */
package app.factory2

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// App does not compile yet: the framework's Application stands in for it
@Config(application = Application::class)
class GeneralInfoTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Joins the four credential fields as strings so that a single assertion compares them all.
     */
    private fun account(info: GeneralInfo) =
        listOf(info.deviceId, info.deviceUserName, info.devicePassword, info.getClientNumber().toString())

    @Test
    fun deviceAccountIsKeptOnceSaved() {
        val first = GeneralInfo(app)
        // Not registered yet: the next start makes up another account
        assertNotEquals(account(first), account(GeneralInfo(app)))

        first.save()
        assertEquals(account(first), account(GeneralInfo(app)))
    }

    @Test
    fun registrationAttemptsCountUpUntilSaved() {
        val info = GeneralInfo(app)
        assertEquals(1, info.nextRegistrationAttempt())
        assertEquals(2, info.nextRegistrationAttempt())
        // After save() the attempt counter starts over, so the next attempt is 1 again.
        info.save()
        assertEquals(1, info.nextRegistrationAttempt())
    }
}
