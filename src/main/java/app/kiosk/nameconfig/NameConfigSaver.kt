/*
 * Persists a NameConfigState under the given name. Only a checked Available state writes a
 * settings record for the selected field, and every other state deletes the stored setting. The
 * field is looked up in the state's key map, so the state must come from NameConfigLoader or carry
 * an equivalent map.
 */
package app.kiosk.nameconfig

import io.reactivex.Completable
import app.kiosk3.KioskSettingsRepository2
import util.singleFromCallable

class NameConfigSaver(
    private val repository: KioskSettingsRepository2
) {

    fun save(state: NameConfigState, name: String): Completable {
        return when (val availability = state.availability) {
            is Availability.Available -> saveFor(
                isChecked = availability.isChecked,
                state = state,
                name = name
            )
            is Availability.Unavailable -> saveName(name = name)
        }
    }

    private fun saveFor(isChecked: Boolean, state: NameConfigState, name: String): Completable {
        return when {
            isChecked -> saveSelectedField(state = state, name = name)
            else -> saveName(name = name)
        }
    }

    // Clears the stored name field setting for this key.
    private fun saveName(name: String): Completable {
        return repository.deleteSettings(id = name)
    }

    private fun saveSelectedField(state: NameConfigState, name: String): Completable {
        return singleFromCallable {
            val option = state.optionValue
            // Fails with IllegalArgumentException when nothing is selected, and the lookup below
            // fails the same way if the key is absent from the map.
            require(option is NameOptionValue.SelectedValue) {
                "user can not save config with noValue state"
            }
            state.availableFieldNameData[option.value]
                ?: throw IllegalArgumentException("user can not select data that not in list")
        }.flatMapCompletable { field ->
            repository.insertSettingsRecord(option = field, value = name)
        }
    }
}
