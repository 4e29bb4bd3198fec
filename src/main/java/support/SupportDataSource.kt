package support

import f90.s

/**
 * Supplies the support details used to fill feedback messages.
 */
interface SupportDataSource {
    val supportData: s<SupportData>
}
