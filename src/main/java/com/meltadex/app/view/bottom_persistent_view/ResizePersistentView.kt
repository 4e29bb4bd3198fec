package com.meltadex.app.view.bottom_persistent_view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.meltadex.android.R
import com.meltadex.android.databinding.ViewResizeBinding
import ea0.c_2
import m6.d_2
import m6.g_2
import m6.j_2

@SuppressLint("InflateParams")
class ResizePersistentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BottomPersistentView(context, attrs, defStyleAttr) {

    private val viewBindingDelegate: j_2<ResizePersistentView, ViewResizeBinding> =
        if (isInEditMode) {
            d_2(ViewResizeBinding.bind(this))
        } else {
            g_2({}) { group: ViewGroup ->
                ViewResizeBinding.bind(ViewCompat.requireViewById(group, R.id.container_resize))
            }
        }

    /**
     * This is declared after the superclass init, so it is not ready while inflateContent runs.
     */
    private val viewBinding by viewBindingDelegate

    sealed class ResizeEvent {
        object ResizeEventClose : ResizeEvent()
    }

    companion object {
        /**
         * This is shared by every instance, because it lives in the companion object rather than
         * on a view.
         */
        val events: c_2<ResizeEvent> = c_2.X0()
    }

    override fun inflateContent(context: Context) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_resize, null)
        // The view starts collapsed, so the first expand() is what shows it.
        setExpanded(false)
        setContent(contentView)
    }
}
