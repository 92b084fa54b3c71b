package jm

import androidx.lifecycle.ViewModel
import app.factory2.AppConfiguration
import app.publications.LanguageRepository

/**
 * View model of the language choice: the languages of the catalog and the app's configuration.
 */
class LanguageViewModel(val languageRepository: LanguageRepository, val configuration: AppConfiguration) : ViewModel()
