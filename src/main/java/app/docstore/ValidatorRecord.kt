package app.docstore

/**
 * One row of the Validator table, in the column order of ValidatorDao's select.
 */
data class ValidatorRecord(
  val id: String,
  val name: String,
  val regex: String,
  val description: String,
  val category: String,
  val scope: String,
  val errorMessage: String,
)
