package wifi.bloom

import android.content.Context
import app.account4.ServerRequest
import app.di4.AppContainer
import bloomfilter.BloomFilter
import library.version.h_2
import io.reactivex.ObservableOnSubscribe
import vb.d_2
import vc.f_2
import zb.c_2
import zb.e_2
import zb.u_2
import io.reactivex.ObservableEmitter

/**
 * Loads bloom filter and distributes it between subscribers.
 */
class BloomFilterRegistrar : ObservableOnSubscribe<BloomFilter>, e_2 {

    companion object {
        /**
         * These are two separate instances. One serves as the bloom filter source and the other as
         * the factory through b.
         */
        val bloomFilterInstance: BloomFilterRegistrar = BloomFilterRegistrar()
        val componentFactoryInstance: BloomFilterRegistrar = BloomFilterRegistrar()
    }

    override fun subscribe(emitter: ObservableEmitter<BloomFilter>) {
        // The second argument is false. The service info is also switched off before sending.
        val request = ServerRequest("get-bloom-filter", false)
        request.isSendServiceInfo = false
        request.responseElement.getChild("bf")
            .setEndTextElementListener(ElementEndListener(emitter, 0))
        // The active service is looked up on every subscription.
        request.sendRequestDefault(AppContainer.current().getServiceManager().getActiveService(), null)
        (emitter as ObservableEmitter<BloomFilter>).onComplete()
    }

    override fun b(container: c_2?): Any {
        // Throws ClassCastException when container is null or is not u_2.
        val u = container as u_2
        return vc.e_2(
            u.a(Context::class.java),
            u.a(d_2::class.java).d(),
            u.d(f_2::class.java),
            u.b(h_2::class.java)
        )
    }
}
