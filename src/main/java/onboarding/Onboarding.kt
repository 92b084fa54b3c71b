package onboarding

/**
 * The onboarding flow a screen started; disposing it stops the flow.
 */
interface Onboarding {
    fun dispose()
}
