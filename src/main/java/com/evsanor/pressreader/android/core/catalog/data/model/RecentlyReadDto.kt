package com.evsanor.pressreader.android.core.catalog.data.model

import java.util.Date

/**
 * One recently read issue as the server lists it: the publication cid, the issue date and the
 * page size, each of the last three null when the entry leaves it out.
 */
data class RecentlyReadDto(
    val cid: String,
    val issueDate: Date?,
    val width: Int?,
    val height: Int?,
)
