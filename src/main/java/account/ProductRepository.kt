/*
 * Implements ProductSource and holds the api service and a fixed timestamp formatter; the other
 * constructor arguments are not kept as properties.
 */
package account

import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import java.text.SimpleDateFormat
import java.util.Locale
import app.factory2.AppConfiguration
import app.api.ApiService

class ProductRepository(
    config: AppConfiguration,
    val api: ApiService,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability
) : ProductSource {

    /**
     * Locale.US keeps the output independent of the device locale, and the quoted Z is a literal,
     * so the formatter's default time zone applies.
     */
    private val dateFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        Locale.US
    )

}
