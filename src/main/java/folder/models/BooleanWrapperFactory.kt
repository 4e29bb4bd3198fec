/*
 * Builds a BooleanWrapper from a plain Boolean.
 */
package folder.models

object BooleanWrapperFactory {
fun create(value: Boolean): BooleanWrapper {
    return BooleanWrapper(value = value)
}
}
