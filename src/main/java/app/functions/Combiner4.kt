package app.functions

/** Merges the latest values of four sources into one. */
interface Combiner4<in T1, in T2, in T3, in T4, out R> {
    fun merge(res1: T1, res2: T2, res3: T3, res4: T4): R
}
