package VelbeTro;

/**
 * Symbol table of a statement, shared by the nodes of its query tree.
 */
class SymbolTable {
}
