package domain

/**
 * The service module builds the signers document data provider under this name.
 */
typealias RuleSet = app.invite.signers.SignersDocumentDataProvider
