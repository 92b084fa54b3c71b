/*
 * Starts loading a bloom filter from the shared registrar as soon as an instance is constructed,
 * on the io scheduler. It stores each emitted filter and logs any error through Timber.
 */
package wifi.bloom

import account.ui.ConsumerWrapper
import account.ui.FunctionConsumerWrapper
import app.bloomfilter.BloomFilter
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableCreate

/**
 * Loads the bloom filter in the background and keeps the received one.
 */
public class BloomFilterLoader {
    /**
     * Stays null until the background subscription emits. Because it is assigned on an io thread,
     * a read right after construction can still see null.
     */
    var bloomFilter: BloomFilter? = null

    init {
        val registrar: ObservableOnSubscribe<BloomFilter> = BloomFilterRegistrar.bloomFilterInstance
        // Each loader subscribes to the same shared registrar on the scheduler Schedulers.io().
        val observable: Observable<BloomFilter> = ObservableCreate(registrar).subscribeOn(Schedulers.io())
        val logger = Timber.Forest
        logger.tag("WifiScanner")
        observable.subscribe(
            ConsumerWrapper({ filter: BloomFilter -> bloomFilter = filter }, 3),
            FunctionConsumerWrapper(ErrorReporter(logger), 2),
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
    }

    /**
     * Casts its receiver to Timber.Tree and logs the throwable at error level.
     */
    private class ErrorReporter(private val receiver: Any) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            (receiver as Timber.Tree).e(e)
        }

    }
}
