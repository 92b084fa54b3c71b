package sdk

/**
 * A topics request: the name of the ads SDK asking and whether the call is recorded as an
 * observation of the app.
 */
class AdsRequest(val adsSdkName: String, val shouldRecord: Boolean) {

    class Builder {
        var adsSdkName: String = ""

        // Calls are recorded unless the caller turns it off.
        var shouldRecord: Boolean = true
    }
}
