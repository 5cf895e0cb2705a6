package VelbeTro;

/**
 * One column of a foreign key: the column of the foreign key's table and the
 * primary key column it refers to.
 * */

public class ImportedKey {

    private final String primaryTable, primaryColumn, foreignTable, foreignColumn, name ;

    private final int sequence ;

    public ImportedKey( String primaryTable, String primaryColumn, String foreignTable,
            String foreignColumn, int sequence, String name ) {
        this.primaryTable = primaryTable ;
        this.primaryColumn = primaryColumn ;
        this.foreignTable = foreignTable ;
        this.foreignColumn = foreignColumn ;
        this.sequence = sequence ;
        this.name = name ;
    }

    public String getPrimaryTable() {
        return primaryTable ;
    }

    public String getPrimaryColumn() {
        return primaryColumn ;
    }

    public String getForeignTable() {
        return foreignTable ;
    }

    public String getForeignColumn() {
        return foreignColumn ;
    }

    /**
     * @return the column's position in the key, from 1.
     * */

    public int getSequence() {
        return sequence ;
    }

    /**
     * @return the foreign key's name.
     * */

    public String getName() {
        return name ;
    }
}
