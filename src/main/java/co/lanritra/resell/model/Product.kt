/*
 * Holds one product's pictures, name, description, prices, currency display and variant options.
 */
package co.lanritra.resell.model

/**
 * Only pictures is non-null. variantColors and variantSizes are single strings, while
 * otherVariantColors and otherVariantSizes are nullable lists.
 */
data class Product(
    val pictures: ArrayList<String>,
    val productName: String?,
    val productDescription: String?,
    val productPrice: Double?,
    val productDiscountedPrice: Double?,
    val moq: Int?,
    val currencySymbol: String?,
    val showCurrencyOnRight: Boolean?,
    val variantColors: String?,
    val variantSizes: String?,
    val otherVariantColors: List<String>?,
    val otherVariantSizes: List<String>?
)
