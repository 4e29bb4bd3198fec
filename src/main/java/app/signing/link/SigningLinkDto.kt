/*
 * Carries a signing link, its template flag and its role count; toString labels the flag
 * isTemplate.
 */
package app.signing.link

data class SigningLinkDto(
        val link: String,
        val template: Boolean,
        val rolesCount: Int) {

    override fun toString(): String {
        return "SigningLinkDto(link=$link, isTemplate=$template, rolesCount=$rolesCount)"
    }
}
