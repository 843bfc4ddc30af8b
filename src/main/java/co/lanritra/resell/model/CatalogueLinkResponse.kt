package co.lanritra.resell.model

/**
 * Plain class, not a data class, so it has no generated equals, copy or toString. Every field may
 * be null and must be checked.
 */
class CatalogueLinkResponse(
    val companySlug: String?,
    val randomSlug: String?,
    val url: String?,
    val status: String?,
    val reason: String?,
    val message: String?,
    val screenshotProtection: Boolean?
)
