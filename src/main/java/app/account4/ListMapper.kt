package app.account4

/**
 * Wraps a list in a kr.o_2 via kr.o_2.l.
 */
class ListMapper : Function1<List<*>, kr.o_2<*>> {

    companion object {
        val instance = ListMapper()
    }

    override fun invoke(p1: List<*>): kr.o_2<*> {
        return kr.o_2.l(p1)
    }
}
