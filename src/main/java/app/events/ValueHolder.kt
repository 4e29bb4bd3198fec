/*
 * Common read-only string contract shared by the sealed value-class hierarchies.
 */
package app.events

interface ValueHolder { val value: String }
