/*
 * A Gson exclusion strategy that drops any field marked with SerializationSkip and never excludes
 * a whole class.
 */
package app.serialization

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class SkipAnnotatedFieldStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean =
        f.getAnnotation(SerializationSkip::class.java) != null

    override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
}
