/*
 * Shows a dropdown of signer names that match typed text below an anchor view, and passes the
 * picked name to onSelect. The name list is read once, when the object is built. The listener from
 * getItemSelectListener filters that list for each input and passes the result to showItems, which
 * sizes the popup and shows it after a short delay. Picking a row calls onSelect and then closes
 * the popup.
 */
package app.formula

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.jalvonia.FormulaAdapter
import app.util2.ContextUtils
import app.util2.dpToPx
import com.meltadex.android.R
import invite.signers.api.SignerNamesProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SuggestionPopup(
    private val onSelect: (String) -> Unit
) : KoinComponent {

    /**
     * blockingFirst holds the constructing thread until the provider's first emission, and later
     * emissions are never seen.
     */
    private val items: List<String> = get<SignerNamesProvider>()
        .loadSignerNames()
        .blockingFirst()
    private val context: Context by inject()
    private val popupWidth = ContextUtils.getDimensionPixelOffset(context, R.dimen.formula_popup_def_width)
    private val popupMinHeight = ContextUtils.getDimensionPixelOffset(context, R.dimen.formula_popup_min_height)
    private val itemHeight = ContextUtils.getDimensionPixelOffset(context, R.dimen.formula_popup_item_height)

    /**
     * The row callback reads popupWindow lazily, so building this adapter inside createPopupWindow
     * does not loop back into the window's creation.
     */
    private val formulaAdapter: FormulaAdapter by lazy {
        FormulaAdapter(items) {
            onSelect(it)

            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
    }

    private val popupWindow: PopupWindow by lazy { createPopupWindow() }

    @SuppressLint("InflateParams")
    private fun createPopupWindow(): PopupWindow {
        val popupView = LayoutInflater.from(context).inflate(R.layout.popup_view, null)
        setupRecyclerView(popupView)

        // Not focusable and INPUT_METHOD_NOT_NEEDED, so the text field keeps focus and the
        // keyboard stays up; the one-row height set here is replaced by update in showPopup.
        return PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            isOutsideTouchable = true
            elevation = ContextUtils.getDimensionPixelOffset(context, R.dimen.create_cf_formula_popup_elevation).toFloat()
            height = itemHeight
        }
    }

    private fun setupRecyclerView(view: View) {
        view.findViewById<RecyclerView>(R.id.rv_formula_popup)!!.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            adapter = formulaAdapter
        }
    }

    private fun showPopup(anchorView: View, popupHeight: Int, list: List<String>) {
        popupWindow.showAsDropDown(anchorView, dpToPx(-8), 0, Gravity.TOP)
        popupWindow.update(popupWidth, popupHeight + dpToPx(12))
        // An empty list still shows the window briefly before it is closed.
        if (list.isEmpty()) {
            dismiss()
        }
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun getItemSelectListener(): ((signerName: String, anchorView: View?) -> Unit) = { signerName, anchorView ->
        if (signerName.isEmpty()) {
            dismiss()
        } else {
            // The prefix match ignores case but contentEquals does not, so only an exact-case copy
            // of the input is dropped; input "ann" still lists "Ann".
            val list = items.filter { item -> item.startsWith(signerName, true) && !item.contentEquals(signerName) }
            showItems(list, anchorView)
        }
    }

    fun showItems(list: List<String>, anchorView: View?) {
        val size = list.size
        var popupHeight: Int = popupMinHeight
        // Height is the row total capped at popupMinHeight: with 40 px rows and a 120 px cap, 2
        // items give 80 px and 5 items give 120 px.
        if (size * itemHeight <= popupHeight) {
            popupHeight = size * itemHeight
        }
        formulaAdapter.updateItems(list)
        // Adapter rows change at once, but with a null anchor nothing is shown; the 100 ms delay
        // is posted on the anchor view.
        anchorView?.postDelayed({ showPopup(anchorView, popupHeight, list) }, 100)
    }

}
