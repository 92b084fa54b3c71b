package com.evsanor.pressreader.android.core

/**
 * Directory of the services the app can connect to, held by the app container.
 */
class ServiceDirectory
