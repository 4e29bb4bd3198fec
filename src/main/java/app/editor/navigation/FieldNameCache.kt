package app.editor.navigation

import app.abtest.SdlSyncConfig
import app.signing.role.RoleId

/**
 * Process-wide holder of the last chosen role, shared by all editor instances until reset.
 */
object FieldNameCache {

    private var currentName: String = RoleId().value
    private var currentValue: String = ""

    fun clear() {
        currentName = RoleId().value
        currentValue = ""
    }

    /**
     * Returns the first role matching the remembered id (or the remembered name when the
     * config flag is off), else the result of [default].
     */
    fun findField(list: List<RoleRecord>, default: () -> RoleRecord = { list.first() }): RoleRecord =
        list.firstOrNull {
            // Flag on matches by role id; flag off matches by the resolved display name, which can
            // pick the wrong role when names repeat.
            if (SdlSyncConfig.isEnabled()) {
                RoleId.isSameValue(it.getRoleId(), currentName)
            } else {
                it.name == currentValue
            }
        } ?: default()

    fun setCurrentName(name: String) {
        currentName = name
    }

    fun setCurrentValue(value: String) {
        currentValue = value
    }
}
