package billing

/**
 * How the loaded plans are offered: [Loaded.isYearly] when every plan is billed yearly.
 */
sealed class ProductsType {
    data class Loaded(val isYearly: Boolean) : ProductsType()
}
