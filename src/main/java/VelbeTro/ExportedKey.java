package VelbeTro;

/**
 * One column of a foreign key that refers to a table's primary key, the same
 * row as an {@link ImportedKey} read from the primary key's side.
 * */

public class ExportedKey extends ImportedKey {

    public ExportedKey( String primaryTable, String primaryColumn, String foreignTable,
            String foreignColumn, int sequence, String name ) {
        super( primaryTable, primaryColumn, foreignTable, foreignColumn, sequence, name ) ;
    }
}
