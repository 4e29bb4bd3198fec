/*
 * Keeps a Gson instance private; the empty companion object lets extensions be declared on the
 * class itself.
 */
package app.selvavan.fields

import com.google.gson.Gson

class SerializerHolder(private val gson: Gson) {
    companion object
}
