/*
 * An empty final class with no fields and no methods.
 */
package di;

public final class ModuleStubY {
}
