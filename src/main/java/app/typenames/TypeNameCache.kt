/*
 * Caches class names per KClass in a concurrent map, computing a name with
 * SystemUtils.getClassName only on a miss and storing it for later lookups.
 */
package app.typenames

import app.util.SystemUtils
import kotlin.reflect.KClass

object TypeNameCache {

    private val nameCache: MutableMap<KClass<*>, String> = SystemUtils.newConcurrentMap()

    @JvmStatic
    fun nameOf(clazz: KClass<*>): String {
        return nameCache[clazz] ?: computeName(clazz)
    }

    @JvmStatic
    fun computeName(clazz: KClass<*>): String {
        return SystemUtils.getClassName(clazz).also { nameCache[clazz] = it }
    }
}
