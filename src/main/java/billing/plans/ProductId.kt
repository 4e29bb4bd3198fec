package billing.plans

/**
 * The internal constructor keeps ProductId creation inside this module, and the value is not boxed
 * where the type is used directly.
 */
@JvmInline
value class ProductId internal constructor(@PublishedApi internal val value: String) {

    override fun toString(): String {
        return "ProductId(value=${value})"
    }

    companion object {
        fun of(value: String): ProductId = ProductId(value)

        /** The raw product id a store purchase names (null when it names none). */
        fun unwrap(value: String?): String? = value
    }
}
