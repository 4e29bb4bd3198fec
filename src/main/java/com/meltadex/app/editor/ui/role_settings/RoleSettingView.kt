/*
 * Shows a vertical list of roles backed by RoleSettingsAdapter, with add, edit and select buttons.
 * The adapter holds the role data and the current selection: the read-only roles and selectedRole
 * properties read its items, and the setters pass straight through to it. The edit and select
 * buttons switch the adapter between its Edit and Select actions, and only one of those two
 * buttons is shown at a time. The add button tells onAddRoleClickListener how many rows the list
 * currently has.
 */
package com.meltadex.app.editor.ui.role_settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import bd.SnRolesSelectorViewBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import ds.Role
import mw.hideView
import mw.setFont
import mw.setSelectedStyle
import mw.setUpRecycler
import mw.showView
import wj.RoleItem

class RoleSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    private val viewBinding: SnRolesSelectorViewBinding by viewBinding(SnRolesSelectorViewBinding::bind)

    private val rolesAdapter: RoleSettingsAdapter = RoleSettingsAdapter()

    var onAddRoleClickListener: OnAddRoleClickListener? = null

    /**
     * Rebuilt from the adapter rows on every read, in adapter order.
     */
    val roles: List<Role>
        get() = rolesAdapter.items
            .map {
                it.role
            }

    /**
     * Needs at least one adapter item flagged as selected. With none, first throws
     * NoSuchElementException, and with several it returns the earliest one in list order.
     */
    val selectedRole: Role
        get() = rolesAdapter.items
            .first {
                it.isSelected
            }.role

    interface OnRoleSelectedListener {
        fun onRoleSelected(role: Role)
    }

    interface OnEditRoleListener {
        fun onEditRole(role: Role)
    }

    interface OnAddRoleClickListener {
        fun onAddRole(rolesCount: Int)
    }

    init {
        // Inflation into this view must happen before the binding is first read, because the
        // binding looks up the children added here.
        LayoutInflater.from(context).inflate(R.layout.sn_roles_selector_view, this)
        orientation = VERTICAL

        viewBinding.rolesRecycler.setUpRecycler(rolesAdapter)

        viewBinding.addRoleButton.setOnClickListener(::onAddRoleClick)
        viewBinding.editRolesButton.setOnClickListener(::onEditRoleClick)
        viewBinding.selectRolesButton.setOnClickListener(::onSelectRoleClick)

        viewBinding.addRoleButton.setFont(R.font.roboto_medium)
        viewBinding.editRolesButton.setFont(R.font.roboto_medium)
        viewBinding.selectRolesButton.setFont(R.font.roboto_medium)
    }

    fun setRoles(roles: List<RoleItem>) = rolesAdapter.setItems(roles)

    fun addRole(roleName: String, roleEmail: String) = rolesAdapter.addRole(roleName, roleEmail)

    fun setSelected(roleId: String) = rolesAdapter.setSelected(roleId)

    fun selectRole(item: RoleItem) {
        rolesAdapter.checkItem(item)
        // The adapter's selection by id is updated only when the item is selected after checkItem
        // has run.
        if (item.isSelected) {
            setSelected(item.role.id)
        }
    }

    fun setOnEditRoleListener(onEditRoleListener: OnEditRoleListener) {
        rolesAdapter.setOnEditRoleListener(onEditRoleListener)
    }

    fun setOnRoleSelectedListener(onRoleSelectedListener: OnRoleSelectedListener) {
        rolesAdapter.setOnRoleSelectedListener(onRoleSelectedListener)
    }

    private fun onAddRoleClick(v: View) {
        // Passes the number of rows the adapter holds at click time, for example 3 when three
        // roles are listed.
        this.onAddRoleClickListener?.onAddRole(rolesAdapter.itemCount)
    }

    private fun onEditRoleClick(v: View) {
        // Edit mode swaps the edit button for the select button and clears the add button's
        // selected style. onSelectRoleClick does the reverse.
        rolesAdapter.setAction(RoleSettingsAdapter.Action.Edit)
        viewBinding.selectRolesButton.showView()
        viewBinding.editRolesButton.hideView()
        viewBinding.addRoleButton.setSelectedStyle(false)
    }

    private fun onSelectRoleClick(v: View) {
        rolesAdapter.setAction(RoleSettingsAdapter.Action.Select)
        viewBinding.editRolesButton.showView()
        viewBinding.selectRolesButton.hideView()
        viewBinding.addRoleButton.setSelectedStyle(true)
    }
}
