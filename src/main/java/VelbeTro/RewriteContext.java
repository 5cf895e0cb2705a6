package VelbeTro;

/**
 * State shared by the rewriters of one statement.
 */
class RewriteContext {
}
