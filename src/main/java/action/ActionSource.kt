package action

/**
 * Text data that a stream.StreamReader reads into and a stream.StreamWriter writes out.
 */
interface ActionSource
