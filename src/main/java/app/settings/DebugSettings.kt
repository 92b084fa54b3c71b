package app.settings

/**
 * The debug settings: the server the app talks to, the debug mode and the device authorization.
 */
interface DebugSettings {

    fun getServerMode(): String

    fun getServerModeIndex(): Int

    suspend fun setServerMode(mode: String)

    suspend fun resetAuthorization()

    suspend fun setDebugMode(isDebug: Boolean)

    fun getServiceList2(): List<String>
}
