package app.invite.signers

/**
 * The reloader that the service module builds: the signers entity reloader implementation.
 */
typealias InviteSignersEntityReloader = InviteSignersEntityReloaderImpl
