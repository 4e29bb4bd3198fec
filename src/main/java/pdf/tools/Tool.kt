package pdf.tools

/**
 * Sealed class representing the different types of interactive tools that can be
 * added to a PDF page.
 *
 * This class provides a type-safe way to handle the various components that
 * can be overlaid on a PDF. The `sealed` modifier ensures that all subclasses
 * are defined within this package, allowing for exhaustive `when` expressions.
 *
 * Subclasses typically wrap a [ToolInfo] object and add functionality
 * specific to their type (e.g., text content, signature data).
 */
sealed class Tool
