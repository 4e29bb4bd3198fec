package app.kiosk

import f90.b_2
import f90.m_2

interface KioskNameApi {

    /**
     * Completes without a value; the name is stored per template.
     */
    fun saveKioskName(entity: KioskNameConfigEntity): b_2

    /**
     * Emits at most one name for the template.
     */
    fun fetchKioskName(templateId: String): m_2<String>

    fun delete(templateId: String): b_2
}
