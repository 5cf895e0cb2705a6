package VelbeTro;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the join of a correlated subquery with the outer scope.
 */
final class JoinStage {

    private final ProjectionStage plan ;


    public JoinStage( ProjectionStage plan , List<Exception> errors ) {
	this.plan = plan ;
    }


    /**
     * Joins the table of the subquery with the outer table its predicates
     * refer to: the predicates that refer to the outer scope become the join
     * condition, the others filter the subquery's table. The plan is recorded
     * in the session.
     * */

    public void build( SelectQuery select , QuerySession session ,
                       ScopeLevel outerLevel ) {
	FilterStage filter = plan.input ;
	JoinNode join = filter.input ;
	join.right = ( TableInfo ) select.getFrom().get( 0 ) ;
	List<Expression> predicates = new ArrayList<Expression>() ;
	conjuncts( select.getWhere() , predicates ) ;
	for ( Expression predicate : predicates ) {
	    TableInfo outer = null ;
	    for ( TableInfo table : ExistsAnalyzer.tablesOf( predicate ) ) {
		if ( outerLevel.tables.contains( table ) )
		    outer = table ;
	    }
	    if ( outer != null ) {
		join.left = outer ;
		join.condition = and( join.condition , predicate ) ;
	    }
	    else {
		filter.condition = and( filter.condition , predicate ) ;
	    }
	}
	session.plans.add( plan ) ;
    }


    private static void conjuncts( Expression expr , List<Expression> out ) {
	if ( expr instanceof Comparison
	     && ( ( Comparison ) expr ).getOperator() == Operator.AND ) {
	    conjuncts( ( ( Comparison ) expr ).getLeft() , out ) ;
	    conjuncts( ( ( Comparison ) expr ).getRight() , out ) ;
	}
	else if ( expr != null ) {
	    out.add( expr ) ;
	}
    }


    private static Expression and( Expression left , Expression right ) {
	return left == null ? right : new Comparison( left , Operator.AND , right ) ;
    }
}
