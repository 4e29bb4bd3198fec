/*
 * Configures Glide through its app-module hook: drawables cross-fade by default and logging is set
 * to warning level. String and File models get loaders that produce InputStreams using an
 * ApiClient from Koin. The default GlideUrl loader is swapped for one built on an OkHttpClient
 * from an injected factory. The String and File loaders are wrapped so that the Koin lookup runs
 * when Glide builds each loader, not when it is registered.
 */
package com.meltadex.utils.glide_config

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.module.AppGlideModule
import domain.ApiClient
import factory.Factory
import imageloading.FileModelLoader
import imageloading.StringModelLoader
import java.io.File
import java.io.InputStream
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

@Suppress("unused")
@GlideModule
class MeltaDexGlideModule : AppGlideModule(), KoinComponent {

    /**
     * Resolved lazily through Koin on first access, which happens in registerComponents via
     * createOkHttpLoaderFactory. Koin must already be started when Glide initializes.
     */
    private val apiClient by inject<Factory<OkHttpClient>>()

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder
            .setDefaultTransitionOptions(
                Drawable::class.java,
                DrawableTransitionOptions.withCrossFade()
            )
            .setLogLevel(Log.WARN)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append adds these after Glide's built-in loaders for the same model and data types, so
        // they sit behind the defaults rather than replacing them.
        registry.append(String::class.java, InputStream::class.java, createStringLoaderFactory(context))
        registry.append(File::class.java, InputStream::class.java, createFileLoaderFactory(context))
        // replace removes every registered GlideUrl-to-InputStream loader, so all URL fetching
        // goes through the injected OkHttpClient.
        registry.replace(GlideUrl::class.java, InputStream::class.java, createOkHttpLoaderFactory())
    }

    private fun createStringLoaderFactory(context: Context) =
        ensureInitialized {
            StringModelLoader(
                apiClient = get<ApiClient>(),
                context = context
            )
        }

    private fun createFileLoaderFactory(context: Context) =
        ensureInitialized {
            FileModelLoader(
                apiClient = get<ApiClient>(),
                context = context
            )
        }

    private fun createOkHttpLoaderFactory() =
        OkHttpUrlLoader.Factory(apiClient.create())

    private fun <Model> ensureInitialized(factory: () -> ModelLoader<Model, InputStream>): LazyModelLoaderFactory<Model> =
        LazyModelLoaderFactory(loaderFactory = factory)

    /**
     * Each build call invokes the lambda again, so every build yields a new loader and fetches the
     * ApiClient from Koin at that moment.
     */
    private class LazyModelLoaderFactory<Model>(
        private val loaderFactory: () -> ModelLoader<Model, InputStream>
    ) : ModelLoaderFactory<Model, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Model, InputStream> =
            loaderFactory()

        override fun teardown() {
            // Nothing to cleanup at this point
        }
    }
}
