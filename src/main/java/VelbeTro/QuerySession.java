package VelbeTro;

import java.util.ArrayList;
import java.util.List;

/**
 * Session of a query: holds the plans made for its subqueries.
 */
class QuerySession {

    /**
     * The planned joins, in planning order
     * */

    final List<ProjectionStage> plans = new ArrayList<ProjectionStage>() ;
}
