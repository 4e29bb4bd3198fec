package data

import com.meltadex.network.responses.document.Sign

/** Asks for a signature of kind [sign], drawn or filled in one of [fillingModes]. */
class SignatureRequest(val sign: Sign, val fillingModes: List<String>)
