package VelbeTro;

/**
 * Visitor of the nodes of a query tree.
 */
interface NodeVisitor {
}
