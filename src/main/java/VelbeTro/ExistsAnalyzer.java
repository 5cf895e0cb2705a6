package VelbeTro;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds whether an EXISTS subquery is correlated: whether its WHERE clause
 * refers to a table that is not in its own FROM clause (one of an outer scope).
 */
final class ExistsAnalyzer {

    private boolean correlated ;


    public void analyze( QueryNode node ) {
	SelectQuery select = ( SelectQuery ) node ;
	for ( TableInfo table : tablesOf( select.getWhere() ) ) {
	    if ( !select.getFrom().contains( table ) )
		correlated = true ;
	}
    }


    public boolean isCorrelated() {
	return correlated ;
    }


    /**
     * @return the tables of the columns that the expression refers to
     * */

    static List<TableInfo> tablesOf( Expression expr ) {
	final List<TableInfo> tables = new ArrayList<TableInfo>() ;
	if ( expr == null )
	    return tables ;
	Expressions.replace( expr , null , new ExpressionMatcher() {
	    public boolean matches( Expression node , Expression base ) {
		if ( node.getTable() != null )
		    tables.add( node.getTable() ) ;
		return false ;
	    }

	    public Expression replace( Expression node , Expression base ) {
		return node ;
	    }
	} ) ;
	return tables ;
    }
}
