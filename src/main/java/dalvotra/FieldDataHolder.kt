/*
 * Wraps a FieldEditableData that may be null in one holder object.
 */
package dalvotra

class FieldDataHolder(val data: FieldEditableData?)
