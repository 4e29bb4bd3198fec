package client

import settings.ClientSettings

class Client(private val settings: ClientSettings)
