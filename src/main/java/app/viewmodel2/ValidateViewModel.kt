/*
 * Calls service.resetPassword with an email and token through bySubscribeCompose, and sets
 * completed to Unit when the given callback runs.
 */
package app.viewmodel2

import androidx.lifecycle.MutableLiveData
import app.network.api.MeltaDexApiService
import com.meltadex.app_core.mvvm.BaseViewModel

class ValidateViewModel(
    private val service: MeltaDexApiService
) : BaseViewModel() {
    val completed = MutableLiveData<Unit>()

    fun validate(email: String, token: String) {
        bySubscribeCompose(service.resetPassword(email, token)) {
            completed.value = Unit
        }
    }
}
