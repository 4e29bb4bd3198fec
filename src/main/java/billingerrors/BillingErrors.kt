package billingerrors

/**
 * Errors of the app-store billing flow. The coded ones carry the billing response code and the
 * store's debug message.
 */
open class ErrorResult(val code: Int, message: String?) : Exception(message)

class AcknowledgeFailedError(code: Int, message: String?) : ErrorResult(code, message)

class ConnectionFailedError(code: Int, message: String?) : ErrorResult(code, message)

class PlanError(code: Int, message: String?) : ErrorResult(code, message)

class PurchaseFailedError(code: Int, message: String?) : ErrorResult(code, message)

class UserCancelledError(code: Int, message: String?) : ErrorResult(code, message)

class ConnectionLostError : Exception("Billing service connection lost")

class ProductNotFoundError : Exception("Product not found")

class PurchaseEmptyError : Exception("Purchase result holds no purchase")

class BillingServiceUnavailableError : Exception("Billing service unavailable")

class NotAuthorizedError : Exception("Not authorized for billing")

class ProductUnavailableError : Exception("Product unavailable")

class PurchasePendingError : Exception("Purchase is pending")
