/*
 * Pairs a FieldEditableData with a flag telling whether the creation flow is active.
 */
package dalvotra

data class FieldEditFlowData(val data: FieldEditableData, val isInCreationFlow: Boolean)
