/*
 * Declares a settings entry's state: visibility, enablement, selection, expansion, lock, label,
 * count and flags, on top of CallbackHost.
 */
package app.settings2

interface AppPreferences : CallbackHost {

    var isVisible: Boolean

    var isEnabled: Boolean

    val title: String

    var isSelected: Boolean

    var isExpanded: Boolean

    var isLocked: Boolean

    val count: Int

    var label: String

    var isRequired: Boolean

    var isReadOnly: Boolean
}
