package events

/**
 * The KYM events waiting to be sent, kept in [dao] so they survive a restart.
 */
class KymEventRepository(private val dao: KymEventDao) {

    fun add(type: String, payload: String) {
        dao.insert(type, payload, System.currentTimeMillis())
    }

    fun pending(limit: Int = 100): List<Pair<Long, String>> = dao.pending(limit)

    fun markSent(lastId: Long) {
        dao.deleteUpTo(lastId)
    }
}
