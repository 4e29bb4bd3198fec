/*
 * Payload for IdService.submitRequest; flags defaults to 0 when omitted.
 */
package app.deviceid

class IdRequest(
    val value: String,
    val flags: Int = 0
) {

    /**
     * Has no members; it only gives extension functions a place to attach.
     */
    companion object
}
