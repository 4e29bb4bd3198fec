package app.documents.sources

/**
 * Registered by app/di6/DependencyModule (factoryOf); no other file of the tree names it or calls a
 * member of it yet, so it holds none.
 */
class DocumentSourceRouter
