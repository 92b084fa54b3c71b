package social

/** Loads the reader's social profile; [Callback] hears of it. */
class SocialProfileLoader {

    interface Callback
}
