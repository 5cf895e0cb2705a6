package VelbeTro;

import java.util.Arrays;
import java.util.List;

/**
 * One level of scope of a statement: the tables of its FROM clause.
 */
final class ScopeLevel {

    final List<TableInfo> tables ;


    public ScopeLevel( TableInfo... tables ) {
	this.tables = Arrays.asList( tables ) ;
    }
}
