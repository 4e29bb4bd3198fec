/*
 * A marker annotation for fields, kept at runtime so that reflection-based serializers can detect
 * it.
 */
package app.serialization

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class SerializationSkip
