package freeform

import android.content.Context
import io.reactivex.Single

/**
 * Loads and changes the free-form signing requests of the edited document.
 */
interface FreeFormManager {

    /**
     * Performs [action] and emits the request list that follows from it.
     */
    fun load(action: FreeFormAction, context: Context): Single<List<FreeFormItem>>
}
