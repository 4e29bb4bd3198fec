package progress

/** How many of the [total] required fields are [filled]. */
data class FieldsProgress(val total: Int, val filled: Int)
