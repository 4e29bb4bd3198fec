package logout

typealias LogoutRepository = tracking.Analytics
