/*
 * Holds one product's share details as Gson maps them to and from JSON. Each property is bound to
 * a JSON key of the same name by @SerializedName, and @field:Expose puts the marker on the backing
 * field.
 */
package co.lanritra.resell.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Any key
 * missing from the JSON leaves its property null.
 */
class ShareModel(
    @SerializedName("pictures") @field:Expose
    var pictures: List<String>? = null,
    @SerializedName("name") @field:Expose
    var name: String? = null,
    @SerializedName("price") @field:Expose
    var price: Double? = null,
    @SerializedName("discountedPrice") @field:Expose
    var discountedPrice: Double? = null,
    @SerializedName("moq") @field:Expose
    var moq: Int? = null,
    @SerializedName("currencySymbol") @field:Expose
    var currencySymbol: String? = null,
    @SerializedName("showCurrencyOnRight") @field:Expose
    var showCurrencyOnRight: Boolean? = null,
    @SerializedName("variantColors") @field:Expose
    var variantColors: String? = null,
    @SerializedName("variantSizes") @field:Expose
    var variantSizes: String? = null,
    @SerializedName("colorOptionsData") @field:Expose
    var colorOptionsData: List<String>? = null,
    @SerializedName("sizeOptionsData") @field:Expose
    var sizeOptionsData: List<String>? = null,
    @SerializedName("description") @field:Expose
    var description: String? = null
)
