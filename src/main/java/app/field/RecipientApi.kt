package app.field

import app.field.entity.DropdownFieldWithOptionTemporary
import app.field.entity.DropdownFieldTemporaryEntity
import f90.z
import f90.b_2

interface RecipientApi {
    /**
     * Each result carries a dropdown field together with its options.
     */
    fun fetchRecipientsByIds(ids: List<String>): z<List<DropdownFieldWithOptionTemporary>>
    fun deleteRecipient(recipient: DropdownFieldTemporaryEntity): b_2
}
