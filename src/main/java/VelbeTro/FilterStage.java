package VelbeTro;

import java.util.List;

/**
 * Filters the rows of the right table of a join before they are joined.
 */
final class FilterStage {

    final JoinNode input ;

    /**
     * The predicates on the right table alone, null for none
     * */

    Expression condition ;


    public FilterStage( JoinNode input , List<Exception> errors ) {
	this.input = input ;
    }
}
