package VelbeTro;

import java.util.List;

/**
 * Semi/anti join handling for 'WHERE EXISTS' subqueries.
 */
final class ExistsSemiJoin extends SemiJoinRewriter {

    /**
     * Constructor for the class.
     * 
     * @param sess
     *            Session of the query
     * @param le
     *            List that collects the errors
     */
    public ExistsSemiJoin( QuerySession sess , List<Exception> le ) {
	super( JoinType.SemiAntiJoinEXISTS , sess , le ) ;
    }


    /**
     * Construct a valid plan.
     * 
     * @param s
     *            The statement to join into a plan
     * @param outerLevel
     *            The scope/level of the statement when joining (i.e.
     *            '... FROM a WHERE [a.c1 = b.c1 (outer)] IN (SELECT c1 (inner) ...'
     * */

    @Override
    public void plan( QueryNode s ,
                       ScopeLevel outerLevel ) {
	// The stages are chained so that each wraps the previous one: join, then filter, then
	// projection, then the join stage that builds the plan. The cast means s must be a
	// SelectQuery, or a ClassCastException is thrown.
	JoinNode j = new JoinNode( JoinType.SemiAntiJoinEXISTS ,
				       null ,
				       errors ) ;
	FilterStage fp = new FilterStage( j , errors ) ;
	ProjectionStage pp = new ProjectionStage( fp , errors ) ;
	new JoinStage( pp , errors )
		.build( ( SelectQuery ) s , session , outerLevel ) ;
    }


    @Override
    protected boolean canPlan( QueryNode node ) {
	// Only correlated EXISTS subqueries are planned here. An analysis failure is added to errors
	// instead of being thrown, and the result is whatever the analyzer found up to that point.
	ExistsAnalyzer analyzer = new ExistsAnalyzer() ;
	try {
	    analyzer.analyze( node ) ;
	}
	catch ( Exception e ) {
	    errors.add( e ) ;
	}
	return analyzer.isCorrelated() ;
    }
}
