package app.value

/**
 * [Value] backed by a plain string.
 */
data class StringValue(override val value: String) : Value {

    /**
     * Returns the bare string so it can be used directly in string templates.
     */
    override fun toString(): String {
        return value
    }

}
