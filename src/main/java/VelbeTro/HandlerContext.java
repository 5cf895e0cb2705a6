package VelbeTro;

/**
 * The context a handler is created in, handed in by the caller.
 */
interface HandlerContext {
}
