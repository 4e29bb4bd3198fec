/*
 * Supplies the resize layout as the content of a bottom persistent view that starts collapsed.
 * Close events go through one PublishSubject shared by all instances.
 */
package com.meltadex.app.view.bottom_persistent_view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.meltadex.android.R
import app.ui.binding.ResizeOptionsBinding as ViewResizeBinding
import io.reactivex.subjects.PublishSubject
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty

@SuppressLint("InflateParams")
class ResizePersistentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BottomPersistentView(context, attrs, defStyleAttr) {

    private val viewBindingDelegate: ViewBindingProperty<ResizePersistentView, ViewResizeBinding> =
        LazyViewBindingProperty({}) { group: ViewGroup ->
            ViewResizeBinding.bind(ViewCompat.requireViewById(group, R.id.container_resize))
        }

    private val viewBinding by viewBindingDelegate

    sealed class ResizeEvent {
        object ResizeEventClose : ResizeEvent()
    }

    companion object {
        /**
         * Lives in the companion object, so all instances share one stream, and late subscribers
         * miss earlier events.
         */
        val events: PublishSubject<ResizeEvent> = PublishSubject.create()
    }

    override fun inflateContent(context: Context) {
        // Inflated with no parent, so the layout root's own layout params are dropped; the lint
        // suppression covers this.
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_resize, null)
        // Must happen here, inside the base init, so that the base's expanded check hides the
        // view.
        setExpanded(false)
        setContent(contentView)
    }
}
