/*
 * Parcelable choice of template mode. Default and Editor may carry template data, which is null
 * unless given, while the object variant always carries none.
 */
package app.invite

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class TemplateMode(open val templateData: TemplateData?) : Parcelable {

    @Parcelize
    data class Default(override val templateData: TemplateData? = null) :
        TemplateMode(templateData)

    @Parcelize
    data object DrataVoIntegration : TemplateMode(null)

    @Parcelize
    data class Editor(override val templateData: TemplateData? = null) :
        TemplateMode(templateData)
}
