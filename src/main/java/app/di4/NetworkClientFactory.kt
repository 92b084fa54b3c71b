/*
 * Assembles a new WebServiceClient on every get(). The context, GeneralAppInfo and ServiceMapper
 * come from providers. The protocol comes from a settings flag, and the push id from the global
 * AppContainer's settings. The default locale, the package name and a new network monitor and
 * logger are also passed in.
 */
package app.di4

import android.content.Context
import android.net.ConnectivityManager
import app.base.ProtocolSettings
import app.connectivity.NetworkMonitor
import app.info.GeneralAppInfo
import app.info.ServiceProtocol
import app.logging.NetworkLogger
import app.webapi.ServiceMapper
import app.webapi.WebServiceClient
import app.webservice.LegacyServiceProtocol
import app.webservice.ModernServiceProtocol
import java.util.Locale

class NetworkClientFactory(
    @JvmField val authUtils: ContextHolder,
    @JvmField val contextProvider: js.a_2<Context>,
    @JvmField val generalAppInfoProvider: js.a_2<GeneralAppInfo>,
    @JvmField val serviceMapperProvider: js.a_2<ServiceMapper>
) : xq.d_2<Any> {
    override fun get(): Any {
        val context = contextProvider.get()
        val generalAppInfo = generalAppInfoProvider.get()
        val serviceMapper = serviceMapperProvider.get()
        // useModernProtocol is read on each call, so changing it affects only clients built
        // afterwards.
        val protocol: ServiceProtocol =
            if (ProtocolSettings.useModernProtocol.get()) ModernServiceProtocol() else LegacyServiceProtocol()
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        val networkMonitor = NetworkMonitor(manager)
        // This throws unless AppContainer exists and its appSettings has been set.
        val pushId = AppContainer.current()!!.getAppSettings().pushId
        val locale = Locale.getDefault()
        val packageName = context.packageName
        val networkLogger = NetworkLogger()
        return WebServiceClient(
            context, protocol, networkMonitor, serviceMapper, generalAppInfo,
            pushId, locale, packageName, networkLogger
        )
    }
}
