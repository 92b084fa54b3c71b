package com.evsanor.pressreader.android.core

import app.di4.AppContainer

/**
 * Links the core classes to the process's app container once its components exist.
 */
object CoreSetup {
    @JvmStatic
    var container: AppContainer? = null
        private set

    @JvmStatic
    fun attach(container: AppContainer) {
        this.container = container
    }
}
