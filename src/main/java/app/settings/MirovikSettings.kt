package app.settings

/**
 * The hotspot (Mirovik) settings: whether hotspot access is on, and its check.
 */
interface MirovikSettings {

    fun isMirovikEnabled(): Boolean

    fun validateMirovik()

    suspend fun setMirovikEnabled(value: Boolean): Boolean

    fun resetMirovik()
}
