/*
 * Builds the eraser screen's view binding from an activity by binding the result of n6.a_2.b for
 * it; EraserActivity hands this to its binding delegate.
 */
package com.meltadex.image_editing.eraser

import androidx.activity.ComponentActivity
import com.meltadex.image_editing.databinding.ActivityImageEditingEraserBinding

class EraserBindingFactory : Function1<ComponentActivity, ActivityImageEditingEraserBinding> {
    override fun invoke(activity: ComponentActivity) =
        ActivityImageEditingEraserBinding.bind(n6.a_2.b(activity))
}
