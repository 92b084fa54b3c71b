/*
 * Builds an audio file URL by appending the article id, a voice suffix chosen by comparing the
 * requested and original languages, and ".mp3" to the base URL.
 */
package app.common

import java.util.Locale

fun buildAudioUrl(baseAudioUrl: String, articleId: String, languageISO: String, original: String): String {
    val voiceIdentifier =
            if (!languageISO.equals(original, ignoreCase = true)) {
                val defaultCountry = Locale.getDefault().country

                val findLocale =
                        Locale.getAvailableLocales().find {
                            it.toString() == "${languageISO}_$defaultCountry" }

                // With "fr" and original "en" under default country "CA", this gives "$_fr-CA" if
                // a fr_CA locale is available and "$fr_fr" if not. Matching languages give "_fr".
                findLocale?.let {
                    "\$_$languageISO-$defaultCountry"
                } ?: "\$${languageISO}_$languageISO"
            } else {
                "_$languageISO"
            }

    return baseAudioUrl + articleId + voiceIdentifier + ".mp3"
}
