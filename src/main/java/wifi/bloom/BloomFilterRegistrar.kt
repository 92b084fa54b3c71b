/*
 * Acts as the source for bloom filter observables. Each subscription sends a get-bloom-filter
 * server request, and ElementEndListener parses and emits the response's bf element before the
 * emitter completes. The class also serves as a component factory that delegates to
 * DefaultHeartBeatController's factory.
 */
package wifi.bloom

import android.content.Context
import app.account4.ServerRequest
import app.di4.AppContainer
import app.bloomfilter.BloomFilter
import io.reactivex.ObservableOnSubscribe
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController
import io.reactivex.ObservableEmitter

/**
 * Loads bloom filter and distributes it between subscribers.
 */
class BloomFilterRegistrar : ObservableOnSubscribe<BloomFilter>, ComponentFactory<Any> {

    companion object {
        /**
         * These are two separate instances, and the loader subscribes to bloomFilterInstance.
         */
        val bloomFilterInstance: BloomFilterRegistrar = BloomFilterRegistrar()
        val componentFactoryInstance: BloomFilterRegistrar = BloomFilterRegistrar()
    }

    override fun subscribe(emitter: ObservableEmitter<BloomFilter>) {
        val request = ServerRequest("get-bloom-filter", false)
        request.sendServiceInfo = false
        // The listener is attached before the request is sent, so the bf element in the response
        // reaches it.
        request.responseElement.getChild("bf")
            .setEndTextElementListener(ElementEndListener(emitter, 0))
        // Each subscription sends its own request, so two subscribers cause two server calls.
        request.sendRequestDefault(AppContainer.current().serviceManager.getCurrentService(), null)
        (emitter as ObservableEmitter<BloomFilter>).onComplete()
    }

    override fun create(container: ComponentContainer?): Any {
        // Throws when container is null.
        val u = container as ComponentContainer
        return DefaultHeartBeatController.component().factory.create(u)
    }
}
