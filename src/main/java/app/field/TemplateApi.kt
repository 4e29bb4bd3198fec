package app.field

import app.field.entity.AttachmentFieldTemporaryEntity
import f90.z
import f90.b_2

interface TemplateApi {
    /**
     * Returns each template entity whose id is in the list, paired in one call.
     */
    fun fetchTemplatesByIds(ids: List<String>): z<List<AttachmentFieldTemporaryEntity>>
    fun deleteTemplate(template: AttachmentFieldTemporaryEntity): b_2
}
