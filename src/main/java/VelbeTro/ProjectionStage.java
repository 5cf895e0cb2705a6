package VelbeTro;

import java.util.List;

/**
 * The rows a plan yields. A semi join yields the rows of its left table and
 * none of the subquery's columns, so this passes the filtered join on.
 */
final class ProjectionStage {

    final FilterStage input ;


    public ProjectionStage( FilterStage input , List<Exception> errors ) {
	this.input = input ;
    }
}
