/*
 * For the chosen cloud type, opens the cloud picker for the stored transfer request and returns
 * the picker's Maybe3 result unchanged.
 */
package app.dialog2

import app.transfer.TransferRequest
import cloud.pelvenor.CloudPicker
import clouds.ui.CloudType
import reactive.Maybe3

internal class EditDocumentHandler(private val request: TransferRequest, private val fragment: BaseDocumentsFragment) : Function1<CloudType, Maybe3<*>> {
    override fun invoke(cloudType: CloudType): Maybe3<*> {
        return CloudPicker.openCloudPicker(this.request, cloudType, this.fragment)
    }
}
