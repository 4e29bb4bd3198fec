/*
 * Reads and writes the Validator table through SQLDelight. getValidators returns an observable
 * Query keyed to the "Validator" table. insertOrReplaceValidators notifies that same key after
 * writing, so a listening getValidators query re-executes. Unlike the PdfInfo lookups, this SELECT
 * is fixed text, so it carries a constant identifier.
 */
package app.docstore

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class ValidatorDao(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    public fun getValidators(): Query<ValidatorRecord> = getValidators(::ValidatorRecord)

    /**
     * All seven columns are read by position with !!, so a null in any of them throws while
     * mapping a row.
     */
    public fun <T : Any> getValidators(mapper: (
        id: String,
        name: String,
        regex: String,
        description: String,
        category: String,
        scope: String,
        errorMessage: String,
    ) -> T): Query<T> = Query(174399058, arrayOf("Validator"), driver, "Validator.sq",
            "getValidators", """
  |SELECT Validator.id, Validator.name, Validator.regex, Validator.description, Validator.category, Validator.scope, Validator.errorMessage FROM Validator
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!
    )
  }

    public fun insertOrReplaceValidators(
        id: String,
        name: String,
        regex: String,
        description: String,
        category: String,
        scope: String,
        errorMessage: String,
    ) {
        // The same identifier is passed to execute and to notifyQueries. Bind indices 0 to 6
        // follow the column order of the INSERT list.
        driver.execute(
            550303955, """
          |INSERT OR REPLACE INTO Validator (id, name, regex, description, category, scope, errorMessage)
          |VALUES (?, ?, ?, ?, ?, ?, ?)
          """.trimMargin(), 7) {
                bindString(0, id)
                bindString(1, name)
                bindString(2, regex)
                bindString(3, description)
                bindString(4, category)
                bindString(5, scope)
                bindString(6, errorMessage)
            }
        notifyQueries(550303955) { emit ->
            emit("Validator")
        }
    }
}
