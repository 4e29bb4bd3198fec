/*
 * Wraps a view for the adapter without binding any data to it.
 */
package app.sheet.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
