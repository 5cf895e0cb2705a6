package VelbeTro;

import java.sql.PreparedStatement;

/**
 * A statement created by a connection.
 * */

public class StatementHandle {

    final PreparedStatement statement ;

    StatementHandle( PreparedStatement statement ) {
        this.statement = statement ;
    }
}
