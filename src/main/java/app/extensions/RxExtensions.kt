package app.extensions

import rr.g_2

fun mr.a_2.addDisposable(disposable: mr.b_2) {
    b(disposable)
}

/**
 * Success is ignored and only errors are logged.
 */
fun kr.b_2.subscribeFlowableLogged(): mr.b_2 =
    t({}, { RxErrorLogger(it) })

fun kr.u_2<*>.subscribeSingleLogged(): mr.b_2 {
    val observer = g_2<Any?>({}, { RxErrorLoggerAlt(it) })
    c(observer)
    return observer
}
