package domain

interface SyncStorage
