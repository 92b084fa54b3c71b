package app.download

/** Where a download hands its outcome; each requester overrides the calls it takes. */
class DownloadManager {

    interface DownloadCallback {
        /** The downloaded text, null when the issue has none. */
        fun onTextReady(text: String?) {}

        fun onError() {}

        fun onResult(result: String?) {}

        fun onFinished() {}
    }
}
