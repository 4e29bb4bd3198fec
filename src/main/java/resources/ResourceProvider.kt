package resources

/**
 * The name the service module gives to the document group sync service.
 */
typealias ResourceProvider = app.consent3.ConsentService
