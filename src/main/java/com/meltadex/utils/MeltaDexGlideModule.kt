/*
 * Sets up Glide so that image data for g_2 models is read as an InputStream through
 * OkHttpUrlLoader, using a client made by createHttpClient. It also gives Drawable loads a default
 * transition. The client is built from a CacheConfigProvider resolved through getKoin(), whose
 * header name, header value and cache directory feed its request and response handling.
 */
package com.meltadex.utils

import android.content.Context
import android.graphics.drawable.Drawable

import cache.CacheConfigProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader

import java.io.File
import java.io.InputStream
import java.util.concurrent.TimeUnit

import jr.a0_2
import jr.x_2

import mt.c_2

import s2.g_2

class MeltaDexGlideModule : b3.a_2(), c_2 {

    override fun a(context: Context, glide: Glide, registry: Registry) {
        registry.b(g_2::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(createHttpClient()))
    }

    override fun b(context: Context, builder: GlideBuilder) {
        // setDefaultTransitionOptions only applies to Drawable requests that set no transition of
        // their own.
        builder.setDefaultTransitionOptions(Drawable::class.java, w2.c_2.j())
    }

    override fun c(): Boolean {
        return false
    }

    private fun createHttpClient(): a0_2 {
        // The provider is looked up once per client build, and its values are read inside both
        // lambdas below.
        val cacheConfig = getKoin().h().j()
            .g<CacheConfigProvider>(CacheConfigProvider::class, null, null)
            .provide()
        return a0_2.a_2()
            .apply {
                L().add(x_2 { chain: x_2.a_2 ->
                    chain.b(
                        chain.c().i()
                            .a(cacheConfig.headerName(), cacheConfig.headerValue())
                            .c(jr.d_2.a_2().c(30, TimeUnit.DAYS).a())
                            .b()
                    )
                })

                d(
                    jr.c_2(
                        File(cacheConfig.cacheDirectory(), "http-cache"),
                        10L * 1024L * 1024L
                    )
                )

                // Replaces the server's caching headers on every network response
                M().add(x_2 { chain: x_2.a_2 ->
                    val cacheControl = jr.d_2.a_2()
                        .a()
                    return@x_2 chain.b(chain.c()).j0()
                        .r("Pragma")
                        .j("Cache-Control", cacheControl.toString())
                        .c()
                })
            }
            .c()
    }
}
