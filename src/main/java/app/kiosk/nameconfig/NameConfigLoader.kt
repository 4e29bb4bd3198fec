/*
 * Builds a NameConfigState from the value stored in settings under the given name and the name
 * options of the document with that id. The two Singles are zipped, so an error in either fails
 * the result. The options decide the availability, the note, the initial selection and a
 * key-indexed map that NameConfigSaver later uses to find the chosen field.
 */
package app.kiosk.nameconfig

import android.content.Context
import io.reactivex.Single
import app.kiosk3.KioskSettingsRepository2

class NameConfigLoader(
    private val fieldSource: NameFieldMapper,
    private val noteProvider: NoteTextProvider,
    private val repository: KioskSettingsRepository2
) {

    fun observeState(context: Context, name: String): Single<NameConfigState> {
        return fetchName(name).zipWith(
            fieldSource.observeNameOptions(id = name)
        ) { savedValue, options ->
            NameConfigState(
                availability = buildAvailability(
                    context = context,
                    list = options,
                    name = savedValue
                ),
                optionValue = resolveOptionValue(name = savedValue, list = options),
                availableFieldNameData = indexByValue(list = options),
            )
        }
    }

    private fun fetchName(name: String): Single<String> {
        // A missing stored value falls back to an empty string, which the methods below treat as
        // nothing saved.
        return repository.findSettingsValue(name = name).toSingle("")
    }

    private fun buildAvailability(
        context: Context,
        list: List<FieldOption>,
        name: String
    ): Availability {
        val options = list.isNotEmpty()
        val noteText = noteProvider.getNote(context, isOptionsAvailable = options)

        return if (options) {
            // isChecked reflects only that something was saved, so it can be true while
            // resolveOptionValue returns NoValue for a key that is no longer offered.
            Availability.Available(
                isChecked = name.isNotEmpty(),
                noteText = noteText
            )
        } else {
            Availability.Unavailable(noteText)
        }
    }

    // A saved name is used only if it is still among the options; with none saved, the first option is taken.
    private fun resolveOptionValue(
        name: String,
        list: List<FieldOption>
    ): NameOptionValue {
        // With options [a, b]: saved b gives SelectedValue(b), saved c gives NoValue, and nothing
        // saved gives SelectedValue(a).
        return if (list.isEmpty()) {
            NameOptionValue.NoValue
        } else if (name.isNotEmpty()) {
            val isFound = list.any { it.key == name }
            return if (isFound) {
                NameOptionValue.SelectedValue(name)
            } else {
                NameOptionValue.NoValue
            }
        } else {
            NameOptionValue.SelectedValue(list.first().key)
        }
    }

    private fun indexByValue(list: List<FieldOption>): Map<String, FieldOption> {
        // When keys repeat, associateBy keeps the last option with that key.
        return list.associateBy { option -> option.key }
    }
}
