package app.json

import com.google.gson.Gson

/**
 * The app's default Gson, one instance shared by everyone who asks; builders derived from it
 * keep its configuration.
 */
object GsonProvider {

    private val defaultGson: Gson by lazy { Gson() }

    fun defaultGson(): Gson = defaultGson
}
