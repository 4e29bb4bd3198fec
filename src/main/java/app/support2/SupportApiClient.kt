package app.support2

import com.meltadex.api_support.responses.SupportCategory
import ec0.e0
import ec0.z
import app.errors3.ErrorMapper
import app.errors3.RetryWrapper
import f90.s
import kj0.t

/**
 * Every public call is routed through guardObservable, so errors pass through the shared error
 * mapper.
 */
class SupportApiClient(
    client: z,
    converter: mj0.a_2,
    errorMapper: ErrorMapper,
    baseUrl: String,
) : RetryWrapper(errorMapper) {

    /**
     * The service proxy is built once per instance from the given base URL, client and converter.
     */
    private val api: SupportApi = t.b_2()
        .d(baseUrl)
        .g(client)
        .a(lj0.g_2.d(da0.a_2.c()))
        .b(converter)
        .e()
        .b(SupportApi::class.java)

    fun fetchCategories(): s<List<SupportCategory>> =
        guardObservable(api.listCategories())

    fun createTicket(
        email: String,
        subject: String,
        message: String,
    ): s<kj0.s<e0>> =
        guardObservable(api.createTicket(email, subject, message))
}
