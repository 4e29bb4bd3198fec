package app.field

import app.field.entity.RadioGroupFieldWithItemTemporary
import app.field.entity.RadioGroupFieldTemporaryEntity
import f90.z
import f90.b_2

interface AttachmentApi {
    /**
     * Each result carries a radio group field together with its items.
     */
    fun fetchAttachmentsByIds(ids: List<String>): z<List<RadioGroupFieldWithItemTemporary>>
    fun deleteAttachment(attachment: RadioGroupFieldTemporaryEntity): b_2
}
