/*
 * Keeps one Context in a public field for the factories that take it.
 */
package app.di4

import android.content.Context

class ContextHolder(@JvmField val context: Context)
