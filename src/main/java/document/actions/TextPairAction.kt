/*
 * A result pairing two strings, such as an instrument id and a document id.
 */
package document.actions

class TextPairAction(val first: String, val second: String): ElementResult
