package app.base2

/**
 * Inherits all behaviour from SourceProvider unchanged.
 */
class ProviderStub : SourceProvider()
