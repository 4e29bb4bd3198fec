/*
 * Holder with no binding logic, for rows whose view needs no data.
 */
package app.documents.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlainViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
