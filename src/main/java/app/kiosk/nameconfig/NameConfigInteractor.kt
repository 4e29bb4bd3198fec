/*
 * Thin facade over name configuration: loading is delegated to NameConfigLoader and saving to
 * NameConfigSaver, each receiving the caller's name unchanged.
 */
package app.kiosk.nameconfig

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single

class NameConfigInteractor(
    private val loader: NameConfigLoader,
    private val saver: NameConfigSaver
) {
    fun loadState(context: Context, name: String): Single<NameConfigState> {
        return loader.observeState(context = context, name = name)
    }

    fun saveState(state: NameConfigState, name: String): Completable {
        return saver.save(state = state, name = name)
    }
}
