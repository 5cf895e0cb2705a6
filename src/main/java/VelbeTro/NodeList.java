package VelbeTro;

import java.util.ArrayList;

/**
 * An ordered list of nodes of a query tree.
 */
class NodeList<T> extends ArrayList<T> {
}
