package app.support2

import com.meltadex.api_support.responses.SupportCategory
import ec0.e0
import f90.s
import nj0.f_2
import nj0.o_2
import nj0.t

/**
 * Calls return the library's observable type; they run only when subscribed.
 */
interface SupportApi {

    @f_2("support/meltadex/request-category/list")
    fun listCategories(): s<List<SupportCategory>>

    /**
     * Ticket fields travel as query parameters, not as a request body.
     */
    @o_2("support/meltadex/ticket")
    fun createTicket(
        @t("email") email: String,
        @t("subject") subject: String,
        @t("message") message: String,
    ): s<kj0.s<e0>>
}
