package app.invite.model

/** Status of a document. */
enum class DocumentStatus {
  COMPLETED,
  PENDING,
  CANCELLED,
  DECLINED,
  /**
   * Fallback when the status matches none of the other values.
   */
  UNKNOWN,
  ;
}
