package analytics3

/**
 * Sets the parameter name for the annotated value parameter.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class ParamName(val paramName: String)
