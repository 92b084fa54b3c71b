/*
 * Checks under Robolectric that the manifest and resources load: the package name, the application
 * theme, the app name, and that the theme resolves AppCompat's colorPrimary to a non-zero colour.
 */
package com.evsanor.camdennews.android

import androidx.appcompat.R as AppCompatR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun manifestThemeAndResourcesLoad() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.evsanor.camdennews.android", app.packageName)
        assertEquals(R.style.Theme_Pressreader, app.applicationInfo.theme)
        assertEquals("Camden News", app.getString(R.string.app_name))

        // obtainStyledAttributes reads from the context's current theme, so the manifest theme is
        // applied first; 0 is also the fallback, so an unresolved attribute fails the check.
        app.setTheme(app.applicationInfo.theme)
        val colors = app.obtainStyledAttributes(intArrayOf(AppCompatR.attr.colorPrimary))
        assertNotEquals(0, colors.getColor(0, 0))
        colors.recycle()
    }
}
