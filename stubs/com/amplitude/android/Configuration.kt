// Stand-in for the Amplitude Analytics Android SDK (com.amplitude:analytics-android), which no registry here serves.
package com.amplitude.android

import android.content.Context

open class Configuration(
    val apiKey: String,
    val context: Context,
    var locationListening: Boolean = true,
    var offline: Boolean? = false
)
