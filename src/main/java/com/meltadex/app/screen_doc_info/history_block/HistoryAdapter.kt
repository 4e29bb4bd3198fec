/*
 * Binds history events to rows inflated from the history item layout. Each update replaces the
 * whole list and redraws every row, with no diffing. Each row shows the event's month-day date and
 * 12-hour time, both taken from the same timestamp, plus two lines of text.
 */
package com.meltadex.app.screen_doc_info.history_block

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.HistoryEntryBinding as ItemDocumentInfoHistoryBlockBinding
import app.util2.inflateLayout
import app.media.DateFormatter

class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    private var items: List<HistoryEventDocumentInfo> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = parent.inflateLayout(R.layout.item_document_info_history_block)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    fun updateItems(items: List<HistoryEventDocumentInfo>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The holder is nested rather than inner, because rows need no state from the adapter.
     */
    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val viewBinding: ItemDocumentInfoHistoryBlockBinding by viewBinding(ItemDocumentInfoHistoryBlockBinding::bind)

        fun bind(entry: HistoryEventDocumentInfo) {
            viewBinding.historyDate.text = DateFormatter.formatMonthDay(entry.eventTimeStamp)
            viewBinding.historyTime.text = DateFormatter.formatTime12h(entry.eventTimeStamp)
            // The producer's email is the first line and the event content is the second.
            viewBinding.historyContent.text = entry.emailEventProducer + "\n" + entry.eventContent
        }
    }
}
