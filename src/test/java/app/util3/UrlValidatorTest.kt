package app.util3

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UrlValidatorTest {
    @Test
    fun acceptsOnlyHttpsStripeHosts() {
        assertTrue(UrlValidator.isStripeUrl("https://stripe.com/pay"))
        assertTrue(UrlValidator.isStripeUrl("https://checkout.stripe.com/c/1"))
        assertFalse(UrlValidator.isStripeUrl("http://stripe.com/pay"))
        assertFalse(UrlValidator.isStripeUrl("https://evilstripe.com/pay"))
        assertFalse(UrlValidator.isStripeUrl("https:///nohost"))
    }
}
