// Stand-in for the Chucker library (com.chuckerteam.chucker:library), which no registry here serves.
package com.chuckerteam.chucker.api

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Passes each request on unchanged; the real interceptor also records the traffic for its
 * in-app inspector.
 */
class ChuckerInterceptor private constructor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    class Builder(private val context: Context) {
        fun build(): ChuckerInterceptor = ChuckerInterceptor(context)
    }
}
