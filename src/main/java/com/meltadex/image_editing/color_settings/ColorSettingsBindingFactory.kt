/*
 * Builds the color settings screen's view binding from an activity by binding the result of
 * n6.a_2.b for it; ColorSettingsActivity hands this to its binding delegate.
 */
package com.meltadex.image_editing.color_settings

import androidx.activity.ComponentActivity
import com.meltadex.image_editing.databinding.ActivityImageEditingColorSettingsBinding

class ColorSettingsBindingFactory : Function1<ComponentActivity, ActivityImageEditingColorSettingsBinding> {
    override fun invoke(activity: ComponentActivity) =
        ActivityImageEditingColorSettingsBinding.bind(n6.a_2.b(activity))
}
