/*
 * Implements AuthApi by passing changePassword's current and new passwords, unchanged and in
 * order, to FolderNameValidator.validateFolderName and returning its Observable.
 */
package app.templates2

import app.api.AuthApi
import io.reactivex.Observable
import folder.validation.FolderNameValidator

class DocumentServiceAdapter(
    private val service: FolderNameValidator
) : AuthApi {

    override fun changePassword(currentPassword: String, newPassword: String): Observable<Unit> {
        return service.validateFolderName(currentPassword, newPassword)
    }
}
