/*
 * Member-less interface, usable only as a type tag.
 */
package document.actions

interface Marker
