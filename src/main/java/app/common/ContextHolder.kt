/*
 * Holds a Context for code that receives it as a plain object.
 */
package app.common

import android.content.Context

class ContextHolder(val context: Context)
