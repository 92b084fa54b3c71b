/*
 * Checks the typed streams of the shared EventBus.instance through test subscribers. A post
 * reaches the listeners of its class and of its supertypes. Posts made before a listener
 * subscribes are not replayed to it. A subscriber that requests nothing yet still gets every post
 * once it asks. Each test disposes its subscribers, because a leftover listener on the shared bus
 * would also see the next test's posts.
 */
package app.bus

import org.junit.Assert.assertEquals
import org.junit.Test

class EventBusTest {

    /**
     * Private event classes, so no code outside this test can post events these listeners match.
     */
    private class Opened(val id: Int)
    private class Closed(val id: Int)

    @Test
    fun postedEventReachesOnlyListenersOfItsType() {
        val opened = EventBus.instance.listen(Opened::class.java).map { it.id }.test()
        val closed = EventBus.instance.listen(Closed::class.java).map { it.id }.test()

        EventBus.instance.post(Opened(1))
        EventBus.instance.post(Closed(2))
        EventBus.instance.post(Opened(3))

        opened.assertValues(1, 3)
        closed.assertValues(2)
        opened.dispose()
        closed.dispose()
    }

    @Test
    fun listenerOfSupertypeGetsSubtypeEvents() {
        val all = EventBus.instance.listen(Any::class.java).test()
        val event = Opened(4)

        EventBus.instance.post(event)

        all.assertValue(event)
        all.dispose()
    }

    @Test
    fun eventsPostedBeforeListeningAreNotReplayed() {
        EventBus.instance.post(Closed(5))
        val closed = EventBus.instance.listen(Closed::class.java).test()

        closed.assertNoValues()
        EventBus.instance.post(Closed(6))
        // The one value must be the 6 posted after listening, not the 5 posted before.
        assertEquals(6, closed.values().single().id)
        closed.dispose()
    }

    @Test
    fun slowListenerReceivesEveryEvent() {
        // test(0) requests no items, so all 500 posts must wait until requestMore; assertNoErrors
        // then checks that no error was signalled while they waited.
        val slow = EventBus.instance.listen(Opened::class.java).test(0)

        repeat(500) { EventBus.instance.post(Opened(it)) }
        slow.requestMore(500)

        slow.assertValueCount(500)
        slow.assertNoErrors()
        slow.dispose()
    }
}
