/*
 * Appends "_1" to a name, so "report" becomes "report_1".
 */
package app.documents4

class FileNameSuffixer {
    fun addSuffix(fileName: String): String {
        return "${fileName}_1"
    }
}
