package app.consent2

import org.junit.Assert.assertEquals
import org.junit.Test

/** The e-consent text shown before signing: line breaks, bold e-mails and the site become HTML. */
class ConsentTextFormatterTest {
    @Test
    fun linksEmailsAndSiteAndKeepsOtherWords() {
        val html = ConsentTextFormatter.format("Write to <b>help@x-docs.com</b> or\nsee brand-one.example now")
        assertEquals(
            "Write to <a href=\"mailto:help@x-docs.com\">help@x-docs.com</a> or<br/>see " +
                "<a href=https://brand-one.example>brand-one.example</a> now ",
            html,
        )
        // Text stuck to a bold e-mail stays.
        assertEquals(
            "Mail <a href=\"mailto:a@b.com\">a@b.com</a>. ",
            ConsentTextFormatter.format("Mail <b>a@b.com</b>."),
        )
        // Bold text that is not an e-mail stays as it is.
        assertEquals("<b>Note</b> ", ConsentTextFormatter.format("<b>Note</b>"))
    }
}
