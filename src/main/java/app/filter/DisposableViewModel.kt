package app.filter

abstract class DisposableViewModel : s1.v_2() {
    val disposables = mr.a_2()
    var retryCount = 0
    var loadStage = 0

    /**
     * Clears every subscription collected in disposables when the view model ends.
     */
    override fun e() {
        disposables.d()
    }
}
