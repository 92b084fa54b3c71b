package strings

/**
 * The bare resource name of a reference written the Android way: "@string/title",
 * "@android:string/title" and "title" all give "title".
 */
fun String.stripAndroidPrefix(): String =
    removePrefix("@").removePrefix("android:").substringAfter('/')
