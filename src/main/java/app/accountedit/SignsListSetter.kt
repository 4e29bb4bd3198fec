package app.accountedit

import androidx.lifecycle.MutableLiveData

/**
 * Single responsibility: forward the list of signs to the live data.
 */
internal class SignsListSetter(
        private val receiver: MutableLiveData<List<SignData>>
) : (List<SignData>) -> Unit {
    override fun invoke(list: List<SignData>) {
        // Sets value directly, so this must run on the main thread.
        receiver.value = list
    }
}
