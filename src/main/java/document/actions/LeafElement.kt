/*
 * ElementProvider subtype that adds no members of its own.
 */
package document.actions

interface LeafElement : ElementProvider
