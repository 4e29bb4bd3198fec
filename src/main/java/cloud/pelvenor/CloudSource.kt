/*
 * Pairs a cloud type with the transfer request to run against it.
 */
package cloud.pelvenor

import app.transfer.TransferRequest
import clouds.ui.CloudType

interface CloudSource {
    val cloudType: CloudType
    val documentSource: TransferRequest
}
