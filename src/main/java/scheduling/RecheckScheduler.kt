package scheduling

typealias RecheckScheduler = app.signing.role.RoleRepository
