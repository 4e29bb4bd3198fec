/*
 * Declares an empty final class with no members in this package.
 */
package link.injection;

public final class LinkInjectorPlaceholder {}
