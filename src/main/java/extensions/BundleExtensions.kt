package extensions

import android.os.Bundle
import app.common.IssuePeriod

/** The issue schedule stored under [key], or null when there is none. */
fun Bundle.getIssueSchedule(key: String): IssuePeriod? = getSerializable(key) as? IssuePeriod
