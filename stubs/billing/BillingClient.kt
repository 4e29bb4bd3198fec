// Stand-in for the client of the purchase-validation (billing) service library, which no registry
// here serves.
package billing

import com.google.gson.Gson
import okhttp3.OkHttpClient

/**
 * Holds the billing service address and the HTTP client it would use; the stand-in validates no
 * purchase (nothing counts as paid).
 */
class BillingClient(
    private val baseUrl: String,
    private val client: OkHttpClient,
    private val gson: Gson,
)
