package billing

typealias BillingService = app.pushnotify.SessionCleaner
