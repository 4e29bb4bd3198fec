// Stand-in for TalsecSecurity-Community (com.aheaditec.talsec_security), which no registry serves.
package com.aheaditec.talsec_security.security.api

/**
 * The app's identity for the threat checks: package, signing certificate hashes, the address for
 * reports, the other stores it may come from, and whether this is a production build.
 */
class TalsecConfig(
    val expectedPackageName: String,
    val expectedSigningCertificateHashBase64: Array<String>,
    val watcherMail: String,
    val supportedAlternativeStores: Array<String>,
    val isProd: Boolean
)
