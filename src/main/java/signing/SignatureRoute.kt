package signing

import app.route2.Route
import com.meltadex.network.responses.document.Sign
import signatures.SignatureSource

/** Opens the signature editor for [sign]; the result comes back under [requestCode]. */
class SignatureRoute(val requestCode: Int, val sign: Sign, val source: SignatureSource) : Route
