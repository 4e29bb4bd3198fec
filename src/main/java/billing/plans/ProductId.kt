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
}
