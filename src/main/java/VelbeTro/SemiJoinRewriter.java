package VelbeTro;

import java.util.List;

/**
 * Base of the planners that turn a subquery into a semi/anti join.
 */
abstract class SemiJoinRewriter {

    /**
     * Kind of join planned
     * */

    protected final JoinType joinType ;

    /**
     * Session of the query; the plans are recorded there
     * */

    protected final QuerySession session ;

    /**
     * List that collects the errors
     * */

    protected final List<Exception> errors ;


    protected SemiJoinRewriter( JoinType joinType , QuerySession session ,
                                List<Exception> errors ) {
	this.joinType = joinType ;
	this.session = session ;
	this.errors = errors ;
    }


    /**
     * Plans the subquery s against the tables of the outer scope.
     * */

    public abstract void plan( QueryNode s , ScopeLevel outerLevel ) ;


    /**
     * @return true when the subquery can be planned as a join
     * */

    protected abstract boolean canPlan( QueryNode node ) ;
}
