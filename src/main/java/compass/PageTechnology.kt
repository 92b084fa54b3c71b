package compass

/**
 * The page technology reported with the reading sessions: which kind of client the pages were read
 * in. Values up to 100 are the predefined kinds; a custom kind must use a value above 100.
 */
enum class PageTechnology(val value: Int) {
    /** This app, a native Android client. */
    DEFAULT(11)
}
