package settings

interface ClientSettings
