/*
 * Lets Retrofit turn enum values into strings for request parameters. It uses the Gson
 * @SerializedName value on each constant instead of the constant's name.
 */
package app.serialization2

import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Use for serialize enum types
 */
class EnumSerializedNameFactory : Converter.Factory() {

    /**
     * Retrieve serialized name from enum value
     */
    private fun <E : Enum<*>> serializedName(e: E): String {
        // getField finds the public static field that backs the enum constant, which is where its
        // annotation is stored. For example, FOO annotated @SerializedName("foo") gives "foo", and
        // a constant without the annotation gives "".
        return try {
            e.javaClass.getField(e.name).getAnnotation(
                SerializedName::class.java
            )?.value ?: ""
        } catch (e: NoSuchFieldException) {
            // On lookup failure the trace is printed and an empty string is sent instead of
            // throwing.
            e.printStackTrace()
            ""
        }
    }

    /**
     * Convert enum value to string
     */
    private fun toSerializedName(value: Any) = serializedName(value as Enum<*>)

    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        // Only raw enum classes match. For any other type this returns null, so Retrofit moves on
        // to the next converter factory.
        return if (type is Class<*> && type.isEnum)
            Converter<Any, String> { value ->
                toSerializedName(value)
            }
        else null
    }
}
