/*
 * A compound view that inflates its own layout, hosts a RecyclerView driven by an OptionsAdapter
 * and wires an add-option button to a callback. The adapter is built with handler lambdas that
 * read the public callback properties each time they fire, so callbacks assigned after
 * construction still take effect. Items are read and replaced through the adapter, and
 * getItemsValues reduces them to their names.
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
import km.setupWithAdapter

import n9.Option

import z9.OptionsAdapter

class SnOptionSelectorView : LinearLayoutCompat {

    /**
     * Each callback defaults to an empty no-op object, so a click before the owner assigns a
     * handler does nothing instead of failing.
     */
    var onAddOptionClicked: () -> Unit = NoOpAddOptionAction
    var onOptionClick: (option: Option, position: Int) -> Unit = NoOpOptionClickAction
    var onOptionRemoved: (option: Option) -> Unit = NoOpOptionRemovedAction

    /**
     * Kotlin runs property initializers before secondary constructor bodies, so the adapter
     * already exists when setupViews attaches it to the list.
     */
    private val adapter = OptionsAdapter(
        createOptionClickHandler(),
        createOptionRemovedHandler()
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

    fun removeItem(option: Option) {
        adapter.removeItem(option)
    }

    var items: List<Option>
    get() = adapter.items
    set(items) { adapter.items = items }

    /**
     * Names come back in the adapter's item order, and the result is an empty list when there are
     * no items.
     */
    fun getItemsValues(): List<String> {
        return adapter.items.map { it.name }
    }

    private fun setupViews(attrs: AttributeSet?) {
        LayoutInflater
            .from(context)
            .inflate(R.layout.sn_option_selector_view, this)

        findViewById<RecyclerView>(ViewIds.optionsList)
            .setupWithAdapter(adapter)

        findViewById<TextView>(ViewIds.addOptionButton)
            .apply {
                setOnClickListener(::onAddOptionButtonClick)
            }
            .applyFont(R.font.roboto_medium)
    }

    private fun onAddOptionButtonClick(v: View) {
        onAddOptionClicked()
    }

    /**
     * The lambda looks up onOptionClick when it is called rather than capturing its value at
     * construction, so a handler reassigned later is the one used.
     */
    private fun createOptionClickHandler(): (Option, Int) -> Unit {
        return { option: Option, position: Int ->
            onOptionClick(option, position)
        }
    }

    private fun createOptionRemovedHandler(): (Option) -> Unit {
        return { option: Option ->
            onOptionRemoved(option)
        }
    }

    fun updateItemValue(position: Int, value: String) {
        adapter.updateItemValue(position, value)
    }

    private object NoOpAddOptionAction : () -> Unit {
        override fun invoke() { }
    }

    private object NoOpOptionClickAction : (Option, Int) -> Unit {
        override fun invoke(p1: Option, p2: Int) { }
    }

    private object NoOpOptionRemovedAction : (Option) -> Unit {
        override fun invoke(p1: Option) { }
    }
}
