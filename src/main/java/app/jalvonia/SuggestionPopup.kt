/*
 * Filters a fixed list of strings against typed text and shows the matches in a drop-down popup
 * under an anchor view. Each query change either dismisses the popup or filters the list. When it
 * filters, it pushes the matches into the adapter and, after a short delay, shows the popup sized
 * to the number of matches. The popup, its list and the adapter are created lazily on first use,
 * and choosing a row reports it and closes the popup.
 */
package app.jalvonia

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.dpToPx
import com.meltadex.screen_text_input.R

class SuggestionPopup(
    private val context: Context,
    private val items: List<String>,
    private val onSelect: (String) -> Unit
) {

    private val popupOffset by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.formula_popup_offset)
    }

    private val maxListHeight by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.formula_popup_max_height)
    }

    private val itemHeight by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.formula_item_height)
    }

    private val adapter by lazy {
        FormulaAdapter(items) {
            onSelect(it)
            dismissPopup()
        }
    }

    private val popupWindow by lazy {
        createPopupWindow()
    }

    /**
     * Bumped only when the query is cleared, so a delayed show scheduled before that sees a
     * different value and is skipped.
     */
    private var showRequest = 0

    private fun dismissPopup() {
        if (popupWindow.isShowing)
            popupWindow.dismiss()
    }

    @SuppressLint("InflateParams")
    private fun createPopupWindow(): PopupWindow {
        val inflater = LayoutInflater.from(context)
        val contentProvider = inflater.inflate(R.layout.popup_formula, null)
        setupRecyclerView(contentProvider)

        return PopupWindow(contentProvider, WRAP_CONTENT, WRAP_CONTENT, false).apply {
            // The popup is not focusable and does not need the input method, so typing stays in
            // the anchored field while suggestions are up.
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            isOutsideTouchable = true
            val elevation = context.resources.getDimensionPixelOffset(R.dimen.formula_popup_elevation)
            this.elevation = elevation.toFloat()
            height = itemHeight
        }
    }

    private fun setupRecyclerView(view: View) {
        view.findViewById<RecyclerView?>(R.id.formula_recycler)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = this@SuggestionPopup.adapter
        }
    }

    private fun showItems(dataToPopup: List<String>, anchor: View?) {

        // Height grows by one item height per match, up to the cap: with an item height of 40 px
        // and a cap of 150 px, five matches give 200, which is cut to 150.
        var exactHeightPopup = dataToPopup.size * itemHeight
        if (exactHeightPopup > maxListHeight) {
            exactHeightPopup = maxListHeight
        }

        adapter.updateItems(dataToPopup)

        val request = showRequest
        anchor?.postDelayed({
            if (request == showRequest) {
                showPopup(anchor, exactHeightPopup, dataToPopup)
            }
        }, 100)
    }

    private fun showPopup(
        anchor: View,
        exactHeightPopup: Int,
        data: List<String>
    ) {
        popupWindow.showAsDropDown(anchor, (-8).dpToPx(), 0, Gravity.TOP)
        // Sets the width to the offset dimension and the height to the list height plus 12 dp.
        popupWindow.update(popupOffset, exactHeightPopup + 12.dpToPx())

        // An empty match list still shows the popup first, then closes it at once.
        if (data.isEmpty()) {
            dismissPopup()
        }
    }

    fun onQueryChanged(query: String, anchor: View?) {
        if (query.isEmpty()) {
            showRequest++
            dismissPopup()
        } else {
            val dataToPopup =
                items.filter {
                    // The prefix match ignores case but the exact-match exclusion does not: for
                    // items SUM and SUMIF, the query SUM yields only SUMIF, while the query sum
                    // yields both.
                    it.startsWith(query, true) && !it.contentEquals(query)
                }
            showItems(dataToPopup, anchor)
        }
    }

}
