/*
 * Pairs a print job name with the adapter that supplies the document's content to the print
 * framework.
 */
package print.share

import android.print.PrintDocumentAdapter

data class PrintFileData(
    val jobName: String,
    val pda: PrintDocumentAdapter
)
