/*
 * Counts all fields, filled fields and their required subsets; every count defaults to zero.
 */
package com.dratavo.signnownew.selvavan._v2.data

data class FieldsCount(
    val total: Int = 0,
    val totalFilled: Int = 0,
    val required: Int = 0,
    val requiredFilled: Int = 0
)
