/*
 * Shows a full-height bottom sheet that lists countries from a string array resource, with a text
 * field that filters the list as the user types. The current selection comes in through the
 * fragment arguments and is handed to the list adapter. Tapping a country, or the "nothing
 * selected" row (which reports an empty string), passes the choice to the hosting activity if it
 * implements SelectionListener, then dismisses the sheet. Sizing waits until the inflated view is
 * laid out, then stretches the sheet's parent and expands it below an action-bar-high offset.
 */
package com.meltadex.app.screen_account.change_personal_info.personal_address_info

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.address.CountryListAdapter
import app.address.SelectionListener
import app.ui.applyInsets
import app.util2.getStringArray2 as getStringArray
import app.util2.setTextColorRes
import app.util2.setUpRecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltadex.android.R
import app.ui.binding.CountryPickerBinding as BottomSheetSelectCountryBinding

class CountrySelectBottomSheet : BottomSheetDialogFragment() {

    companion object Factory {

        /**
         * Stores the selection under the same argument key that selectedCountry reads, so the
         * value is still there when the fragment is re-created.
         */
        fun newInstance(selectedCountry: String): CountrySelectBottomSheet {
            val args = Bundle()
            args.putString("1o78ugujfas", selectedCountry)

            val bottomSheet = CountrySelectBottomSheet()
            bottomSheet.arguments = args

            return bottomSheet
        }
    }

    private val viewBinding: BottomSheetSelectCountryBinding by viewBinding(
        BottomSheetSelectCountryBinding::bind,
        R.id.selected_country_bottom_sheet
    )

    /**
     * A missing argument becomes an empty string, which the rest of the class treats as "nothing
     * selected".
     */
    private val selectedCountry: String by lazy {
        requireArguments().getString("1o78ugujfas").orEmpty()
    }

    /**
     * Lazy, so it is first built in onViewCreated, after the arguments are available, and receives
     * the initial selection for highlighting.
     */
    private val countryAdapter: CountryListAdapter by lazy {
        CountryListAdapter(selectedCountry, ::onCountryClick)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_select_country, container).also {
            setupBottomSheet(it)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.rvCountries.setUpRecyclerView(countryAdapter)
        // The full resource list is shown first; the watcher below replaces it on each edit.
        countryAdapter.items = getCountryList()

        viewBinding.inputLayoutName.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change rebuilds the list from the resource rather than narrowing the
                // current items, so deleting characters brings countries back.
                countryAdapter.items = filterCountries(s)
            }
        })

        // With no incoming selection, the "nothing selected" row gets the selected styling and
        // check mark.
        if (selectedCountry.isEmpty()) {
            styleSelectedCountry()
        }

        viewBinding.tvCountryNothingSelected.setOnClickListener {
            // The empty string is how "no country" is reported to the listener.
            onCountryClick("")
        }
    }

    private fun getCountryList(): List<String> =
        requireContext().getStringArray(R.array.country_list).toList()

    /**
     * Returns null without a context. If the theme lacks the attribute, it falls back to 0. The
     * typed array is recycled before returning. For example, 56.0 px becomes 56.
     */
    private fun getActionBarSize(): Int? {
        return context?.theme?.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))?.run {
            val actionBarSize = getDimension(0, 0F)
            recycle()

            actionBarSize.toInt()
        }
    }

    /**
     * Case-insensitive substring match: "an" keeps both "Canada" and "Japan". An empty or null
     * query restores the whole list and scrolls back to the top.
     */
    private fun filterCountries(text: CharSequence?): List<String> {
        return if (text.isNullOrEmpty()) {
            viewBinding.rvCountries.scrollToPosition(0)

            return getCountryList()
        } else {
            getCountryList().filter {
                it.contains(text, ignoreCase = true)
            }
        }
    }

    private fun setupBottomSheet(view: View) {
        // If layout has already happened, the sizing runs now. Otherwise a one-shot listener
        // removes itself on the first layout pass, so the sizing runs exactly once.
        if (view.isLaidOut && !view.isLayoutRequested) {
            runBottomSheetLogic(view)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    changedView: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    changedView.removeOnLayoutChangeListener(this)
                    runBottomSheetLogic(view)
                }
            })
        }

        view.applyInsets()
    }

    /**
     * The safe cast means a host without SelectionListener gets no callback, but the sheet is
     * still dismissed.
     */
    private fun onCountryClick(country: String) {
        (activity as? SelectionListener)?.onSelected(country)
        dismiss()
    }

    /**
     * Requires the sheet view's parent to carry CoordinatorLayout params; the cast on the next
     * lines depends on that.
     */
    private fun runBottomSheetLogic(view: View) {
        (view.parent as View).run {
            val params = layoutParams as CoordinatorLayout.LayoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT

            val bottomSheetBehavior = params.behavior as? BottomSheetBehavior<*>

            bottomSheetBehavior?.let {
                // With fit-to-contents off, the expanded sheet stops expandedOffset pixels from
                // the top (one action bar height, or 0 when unknown). skipCollapsed removes the
                // half-height state.
                it.isFitToContents = false
                it.skipCollapsed = true
                it.expandedOffset = getActionBarSize() ?: 0
                it.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun styleSelectedCountry() {
        viewBinding.tvCountryNothingSelected.apply {
            setTextAppearance(R.style.SnTextAppearance_16_Medium)
            setTextColorRes(R.color.main_primary)
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check_v2, 0)
        }
    }
}
