package VelbeTro;

/**
 * Handler that library callers implement.
 */
interface Handler {
}
