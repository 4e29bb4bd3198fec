/*
 * Takes the local file path out of loaded file data so it can be decoded next.
 */
package app.accountedit

import app.files2.FileLocalData

internal object DocumentPathMapper : (FileLocalData) -> String {
    override fun invoke(document: FileLocalData) = document.filePath
}
