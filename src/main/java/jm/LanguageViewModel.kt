package jm

import androidx.lifecycle.ViewModel
import app.factory2.AppConfiguration
import app.publications.PublicationSearch

/**
 * View model of the language choice: the catalog search the titles of a language are found with,
 * and the app's configuration.
 */
class LanguageViewModel(val languageRepository: PublicationSearch, val configuration: AppConfiguration) : ViewModel()
