package com.evsanor.pressreader.android.publications.model

/** Which titles a section lists: all of the catalog, or only the given cids. */
sealed class CidFilter {
    object All : CidFilter()

    data class Cids(val cids: List<String>) : CidFilter()
}
