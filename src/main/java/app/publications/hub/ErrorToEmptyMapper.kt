package app.publications.hub

import app.common.NullableHolder

object ErrorToEmptyMapper : nr.i_2<Throwable, NullableHolder<Any>> {
    /**
     * Swallows every throwable and returns the shared empty holder, so the error never reaches
     * downstream.
     */
    override fun apply(it: Throwable): NullableHolder<Any> = NullableHolder.EMPTY
}
