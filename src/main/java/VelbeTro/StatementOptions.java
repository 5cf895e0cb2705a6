package VelbeTro;

/**
 * The query-related parameters of a new statement.
 * */

public class StatementOptions {

    private final String sql ;

    public StatementOptions( String sql ) {
        this.sql = sql ;
    }

    /**
     * @return the SQL text, with a question mark for each parameter.
     * */

    public String getSql() {
        return sql ;
    }
}
