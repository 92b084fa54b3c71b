package wifi.bloom

import account.ui.ConsumerWrapper
import account.ui.FunctionConsumerWrapper
import bloomfilter.BloomFilter
import kr.o_2
import kr.q_2

/**
 * Loads the bloom filter in the background and keeps the received one.
 */
public class BloomFilterLoader {
    /**
     * Stays null until the background load delivers a filter, and also when loading fails.
     */
    var bloomFilter: BloomFilter? = null

    init {
        val registrar: q_2<BloomFilter> = BloomFilterRegistrar.bloomFilterInstance
        // Each loader subscribes to the same shared registrar on the scheduler gs.a_2.c.
        val observable: o_2<BloomFilter> = wr.c_2(registrar).s(gs.a_2.c)
        val logger = wx.a_2.a
        logger.o("WifiScanner")
        // Errors go to the logger instead of reaching the caller.
        observable.q(
            ConsumerWrapper({ filter: BloomFilter -> bloomFilter = filter }, 3),
            FunctionConsumerWrapper(ErrorReporter(logger), 2),
            pr.a_2.c,
            pr.a_2.d
        )
    }

    private class ErrorReporter(private val receiver: Any) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            (receiver as wx.a_2.b_2).d(e)
        }

    }
}
