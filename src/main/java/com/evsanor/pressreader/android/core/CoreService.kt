package com.evsanor.pressreader.android.core

/**
 * The app's core service, held by the app container and passed to each activity controller.
 */
class CoreService
