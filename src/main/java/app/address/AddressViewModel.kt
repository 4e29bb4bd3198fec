/*
 * Sends an edited address to the server through updateUserContact and then publishes that address
 * on addressLiveData for observers.
 */
package app.address

import androidx.lifecycle.MutableLiveData
import app.network.api.ApiService
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.body.contacts.UserContactBody

class AddressViewModel(private val repository: ApiService) : BaseViewModel() {

    val addressLiveData = MutableLiveData<AddressData>()

    fun saveAddress(address: AddressData) {
        // the third field of the body keeps its default value
        val userContactBody = UserContactBody(address.street, address.apartment, zip = address.zipCode,
                city = address.city, state = address.state, country = address.country)

        // The LiveData is set only inside the callback given to bySubscribeCompose, and it carries
        // the address passed in rather than anything read from a response.
        bySubscribeCompose(repository.updateUserContact(userContactBody), { addressLiveData.value = address })
    }
}
