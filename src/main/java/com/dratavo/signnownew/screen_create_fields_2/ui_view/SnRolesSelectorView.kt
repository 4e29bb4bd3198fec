/*
 * A compound view that lists roles in a RecyclerView driven by a RolesAdapter, with an add-role
 * button and two mode toggles. Clicking a role first forwards it to onRoleClick and then marks it
 * selected in the adapter by name. The mode buttons switch the adapter between First and Second
 * and trade visibility with each other, and the add button's visibility flag is tied to the mode.
 * Click logic lives in companion functions that take the view explicitly, and the listeners bind
 * them to this instance.
 */
package com.dratavo.signnownew.screen_create_fields_2.ui_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.meltadex.android.R

import dg.ViewIds

import km.applyFont
import km.hide
import km.setupWithAdapter
import km.show
import km.showOrHide

import xj.Role

import z9.RoleModel
import z9.RolesAdapter

class SnRolesSelectorView : LinearLayoutCompat {

    companion object {
        private fun applySelection(view: SnRolesSelectorView, selection: String) {
            view.setSelected(selection)
        }

        /**
         * The current adapter item count goes to the callback, so with three roles listed the
         * owner receives 3.
         */
        private fun onAddRoleButtonClick(view: SnRolesSelectorView, v: View) {
            view.onAddRoleClicked(view.adapter.itemCount)
        }

        // Switches the adapter mode and swaps which mode toggle is visible
        private fun onFirstModeClick(view: SnRolesSelectorView, v: View) {
            view.adapter.setMode(RolesAdapter.Mode.First)
            view.findViewById<TextView>(ViewIds.secondModeButton).show()
            view.findViewById<TextView>(ViewIds.firstModeButton).hide()
            // The add button gets false here and true in onSecondModeClick, so its visibility
            // follows the chosen mode.
            view.findViewById<TextView>(ViewIds.addRoleButton).showOrHide(false)
        }

        private fun onSecondModeClick(view: SnRolesSelectorView, v: View) {
            view.adapter.setMode(RolesAdapter.Mode.Second)
            view.findViewById<TextView>(ViewIds.firstModeButton).show()
            view.findViewById<TextView>(ViewIds.secondModeButton).hide()
            view.findViewById<TextView>(ViewIds.addRoleButton).showOrHide(true)
        }
    }

    /**
     * Each callback defaults to an empty no-op object, so the view works before any handler is
     * assigned.
     */
    var onAddRoleClicked: (itemsCount: Int) -> Unit = NoOpAddRoleAction
    var onRoleClick: (role: Role, position: Int) -> Unit = NoOpRoleClickAction
    var onEditRoleClick: (role: Role) -> Unit = NoOpEditRoleAction

    /**
     * Property initializers run before the secondary constructor bodies, so the adapter exists
     * when setupViews attaches it to the list.
     */
    private val adapter = RolesAdapter(
        createRoleClickHandler(),
        createEditRoleHandler()
    )

    constructor(context: Context) : super(context) {
        setupViews(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupViews(attrs)
    }

    private fun setupViews(attrs: AttributeSet?) {
        LayoutInflater
            .from(context)
            .inflate(R.layout.sn_roles_selector_view, this)

        findViewById<RecyclerView>(ViewIds.rolesList)
            .setupWithAdapter(adapter)

        findViewById<TextView>(ViewIds.addRoleButton)
            .apply {
                setOnClickListener { onAddRoleButtonClick(this@SnRolesSelectorView, it) }
            }
            .applyFont(R.font.roboto_medium)

        findViewById<TextView>(ViewIds.firstModeButton)
            .apply {
                setOnClickListener { onFirstModeClick(this@SnRolesSelectorView, it) }
            }
            .applyFont(R.font.roboto_medium)

        findViewById<TextView>(ViewIds.secondModeButton)
            .apply {
                setOnClickListener { onSecondModeClick(this@SnRolesSelectorView, it) }
            }
            .applyFont(R.font.roboto_medium)
    }

    private fun createEditRoleHandler(): (Role) -> Unit {
        return { role ->
            onEditRoleClick(role)
        }
    }

    /**
     * The lambda reads onRoleClick at call time, so a handler assigned after construction is used.
     */
    private fun createRoleClickHandler(): (Role, Int) -> Unit {
        return { role, position ->
            onRoleClick(role, position)
            // Selection runs after onRoleClick, so that callback still sees the previous
            // selection, and the role is identified by its name rather than by position.
            applySelection(this, role.name)
        }
    }

    private fun setSelected(selection: String) {
        adapter.setSelectedRole(selection)
    }

    val roles: List<Role>
        get() = adapter.roles

    fun addRole(role: RoleModel) {
        // The role is added before it is selected, so the name-based selection can find it. Models
        // not flagged as selected are added without changing the current selection.
        adapter.addRole(role)
        if (role.isSelected) {
            setSelected(role.role.name)
        }
    }

    /**
     * The role to rename is found by its previous name, not by its position.
     */
    fun updateRole(prevName: String, newName: String) {
        adapter.updateRole(prevName, newName)
    }

    fun setRoles(roles: List<RoleModel>) {
        adapter.setRoles(roles)
    }

    private object NoOpAddRoleAction : (Int) -> Unit {
        override fun invoke(p1: Int) { }
    }

    private object NoOpRoleClickAction : (Role, Int) -> Unit {
        override fun invoke(p1: Role, p2: Int) { }
    }

    private object NoOpEditRoleAction : (Role) -> Unit {
        override fun invoke(p1: Role) { }
    }
}
