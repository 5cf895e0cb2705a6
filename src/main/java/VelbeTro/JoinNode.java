package VelbeTro;

import java.util.List;

/**
 * A join of a table of the outer scope (left) with the table of a subquery
 * (right) on a condition.
 */
final class JoinNode {

    final JoinType type ;

    TableInfo left , right ;

    /**
     * The join predicates, null until planned
     * */

    Expression condition ;


    public JoinNode( JoinType type , Expression condition ,
                     List<Exception> errors ) {
	this.type = type ;
	this.condition = condition ;
    }
}
