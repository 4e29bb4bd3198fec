/*
 * Writes ElectronicConsent records through a SqlDriver, binding all five fields by position, then
 * notifies listeners registered for the ElectronicConsent table. An existing row with a
 * conflicting key is replaced rather than rejected.
 */
package app.docstore

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.TransacterImpl

public class ElectronicConsentQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun insertConsent(electronicConsent: ElectronicConsent) {
    driver.execute(1845485479, """INSERT OR REPLACE INTO ElectronicConsent (documentId, consentId, belneZoId, consentText, isAccepted) VALUES (?, ?, ?, ?, ?)""", 5) {
          bindString(0, electronicConsent.documentId)
          bindString(1, electronicConsent.consentId)
          bindString(2, electronicConsent.fieldInviteId)
          bindString(3, electronicConsent.consentText)
          bindBoolean(4, electronicConsent.isAccepted)
        }
    notifyQueries(1845485479, { emit -> emit("ElectronicConsent") })
  }
}
