/*
 * Checks, under Robolectric with the app theme, that bindFilters hides the country and category
 * buttons when each has a single choice and shows the language button when there are two.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.ContextThemeWrapper
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.publications.hub.DataStateProvider
import app.publications.hub.PublicationsEvent
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PublicationsToolbarTest {

    @Test
    fun aFilterButtonShowsOnlyWithTwoChoicesOrMore() {
        // The toolbar is built on the application context wrapped in the app theme, with no
        // attribute set.
        val toolbar = PublicationsToolbar(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Pressreader), null)
        // The provider only hands out an empty MutableLiveData; nothing posts to it in this test.
        val model = object : DataStateProvider {
            val state = MutableLiveData<PublicationsEvent>()
            override fun provideState() = state
        }
        // The scope names one country, which matches the single Country passed below.
        val scope = NewspaperFilter().apply { countries = listOf(NewspaperFilter(name = "France")) }
        // Worked case: one country and one category give fewer than two choices, so those buttons
        // are expected GONE. Two languages give VISIBLE. The assertion lists the buttons in the
        // order countries, categories, languages.
        toolbar.bindFilters(
            model, scope, listOf(Country(1, "fr", "France")), listOf(Category("c1", "news")),
            listOf(Language("en", "English"), Language("fr", "French")), null, null, null, null, emptyList(), false
        )
        assertEquals(
            listOf(View.GONE, View.GONE, View.VISIBLE),
            listOf(toolbar.countriesButton, toolbar.categoriesButton, toolbar.languagesButton).map { it.visibility }
        )
    }
}
