package VelbeTro;

/**
 * What an execution gave: a result to fetch, or the number of rows changed.
 * */

public class ExecutionResult {

    private final boolean hasResult ;

    private final int updateCount ;

    public ExecutionResult( boolean hasResult, int updateCount ) {
        this.hasResult = hasResult ;
        this.updateCount = updateCount ;
    }

    /**
     * @return <i>true</i> when there are rows to fetch.
     * */

    public boolean hasResult() {
        return hasResult ;
    }

    /**
     * @return the number of rows changed, -1 when there is a result or the
     *         execution is held in a batch.
     * */

    public int getUpdateCount() {
        return updateCount ;
    }
}
