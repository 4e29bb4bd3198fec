/*
 * Runs the gateway's checkStatus for a step and document group through bySubscribeCompose, whose
 * callback posts closeEvent for PhoneAuthFragment to observe.
 */
package app.phoneauth

import androidx.lifecycle.MutableLiveData
import app.document.merge.DocumentGroupGateway
import com.meltadex.app_core.mvvm.BaseViewModel

class PhoneAuthViewModel(
    private val repository: DocumentGroupGateway
) : BaseViewModel() {

    val closeEvent = MutableLiveData<Unit>()

    fun sendPhoneAuth(stepId: String, documentGroupId: String) {
        bySubscribeCompose(
            repository.checkStatus(stepId, documentGroupId),
            { closeEvent.postValue(Unit) }
        )
    }
}
