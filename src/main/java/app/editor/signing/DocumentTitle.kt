/*
 * Holds a document's title text as one immutable value.
 */
package app.editor.signing

class DocumentTitle(val title: String)
