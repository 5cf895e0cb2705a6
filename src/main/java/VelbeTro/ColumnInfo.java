package VelbeTro;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;

/**
 * Represents the metadata about a column in a database table.
 * 
 * The instances are immutable.
 * */

public class ColumnInfo implements PropertySource {

    /**
     * Ordinal position for the column within the table.
     */

    protected final int position ;

    /**
     * catalog name of the entity in which the column occurs.
     */

    protected final String catalog ;

    /**
     * schema name of the entity in which the column occurs.
     */

    protected final String schema ;

    /**
     * name of the table in which the column occurs.
     */

    protected final String table ;

    /**
     * name of the column.
     */

    protected final String columnName ;

    /**
     * corresponding java.sql.Types datatype value (eg java.sql.Types.VARCHAR).
     */

    protected int dataType ;

    /**
     * column size field.
     */

    protected final int columnSize ;

    /**
     * buffer column size field.
     */

    protected final int bufferLength ;

    /**
     * only defined for decimal types.
     */

    protected final int decimalDigits ;

    /**
     * only defined for numeric types.
     */

    protected final int radix ;

    /**
     * Bit flags.
     * 
     * @see #isPrimaryKey()
     * @see #isForeignKey()
     * @see #isUnique()
     * @see #isNullable()
     * @see #isCaseSensitive()
     * @see #isBigNumber()
     * @see #isReadOnly()
     */

    protected final byte flags ;

    /**
     * comment describing column.
     */

    protected final String remarks ;

    /**
     * default value for the column, which should be interpreted as a string when
     * the value is enclosed in single quotes. May be null.
     */

    protected final String columnDefault ;

    /**
     * Additional properties of the column. May be null.
     */

    protected final ColumnProperties properties ;


    /**
     * Column and table name, and the details set by the metadata readers.
     */

    public String name, tableName, sourceField ;

    /**
     * Public and mutable like the name fields above. No constructor sets it, so it is false until
     * assigned, and copies do not carry it.
     */
    public boolean dynamic ;

    /**
     * No constructor sets this, so it is null until assigned. copy() and the copy factories do not
     * carry it over.
     */
    public Hashtable otherAttributes ;


    /**
     * Construct a text column whose details are set afterwards.
     * */

    public ColumnInfo() {
	// Same as ColumnInfo(null, null): a VARCHAR column of size 2000 with no name.
	this( null, null ) ;
    }


    /**
     * Construct a basic column with the minimum information, defaulting the rest.
     * 
     * @param name
     *            Logical column name
     * @param value
     *            Target column name
     * */

    public ColumnInfo( String name, String value ) {
	// Defaults: position -1, empty catalog, schema and table names, VARCHAR of size 2000, no
	// decimal digits or radix, and only the nullable and case-sensitive flags set. There are no
	// remarks, default or properties. The value argument becomes the target column, which the main
	// constructor does not store.
	this( -1,
	      "", "",
	      "",
	      "",
	      name, value,
	      Types.VARCHAR,
	      2000,
	      0, 0,
	      false, false, false, true, true, false, false,
	      null,
	      null,
	      null ) ;
    }


    /**
     * Construct a basic column with the minimum information, defaulting the rest.
     * 
     * @param name
     *            Logical column name
     * @param dataType
     *            The data type to use
     * @param columnSize
     *            The column size to use
     * */

    public ColumnInfo( String name, int dataType, int columnSize ) {
	// Same defaults as the (name, value) constructor, but with the caller's type and size and no
	// target column.
	this( -1,
	      "", "",
	      "",
	      "",
	      name, null,
	      dataType,
	      columnSize,
	      0, 0,
	      false, false, false, true, true, false, false,
	      null,
	      null,
	      null ) ;
    }


    /**
     * Construct a basic column with the minimum information, defaulting the rest.
     * 
     * @param position
     *            The position of the column
     * @param sourceTable
     *            Table to use
     * @param targetTable
     *            Target table
     * @param sourceColumn
     *            Logical column name
     * @param targetColumn
     *            Target column name
     * @param dataType
     *            The data type to use
     * @param columnSize
     *            The column size to use
     * */

    public ColumnInfo( int position, String sourceTable, String targetTable,
	    String sourceColumn, String targetColumn, int dataType, int columnSize ) {
	// The source table becomes the stored table. The target table and target column are passed on,
	// but the main constructor does not store them.
	this( position,
	      "", "",
	      sourceTable,
	      targetTable,
	      sourceColumn,
	      targetColumn,
	      dataType,
	      columnSize,
	      0, 0,
	      false, false, false, true, true, false, false,
	      null,
	      null,
	      null ) ;
    }


    /**
     * Construct a basic column with the minimum information, defaulting the rest.
     * 
     * @param sourceTable
     *            Table to use
     * @param targetTable
     *            Target table
     * @param sourceColumn
     *            Column name
     * @param targetColumn
     *            Target column name
     * @param dataType
     *            The data type to use
     * @param columnSize
     *            The column size to use
     * */

    public ColumnInfo( String sourceTable, String targetTable, String sourceColumn,
	    String targetColumn, int dataType, int columnSize ) {
	// Like the positional constructor above, with position -1.
	this( -1,
	      "", "",
	      sourceTable,
	      targetTable,
	      sourceColumn,
	      targetColumn,
	      dataType,
	      columnSize,
	      0, 0,
	      false, false, false, true, true, false, false,
	      null,
	      null,
	      null ) ;
    }


    /**
     * Copy constructor, but used to change the position of the column within the
     * metadata.
     * 
     * @param newPosition
     *            The new position for the column
     * @param copy
     *            The column information to copy
     * */
    public ColumnInfo( int newPosition, ColumnInfo copy ) {
	// Goes straight to the main constructor, so flags, buffer length and the properties object are
	// taken as they are, and the properties object is shared with the copy. The public name and
	// tableName are reset to the column and table names. sourceField, dynamic and otherAttributes
	// are not carried over.
	this( newPosition,
	      copy.catalog, copy.schema, copy.table, null,
	      copy.columnName, null,
	      copy.dataType,
	      copy.bufferLength,
	      copy.columnSize,
	      copy.decimalDigits,
	      copy.radix,
	      copy.flags,
	      copy.remarks,
	      copy.columnDefault,
	      copy.properties ) ;
    }


    /**
     * Copy constructor, but change the position and the table only.
     * 
     * @param newPosition
     *            position in column ordering
     * @param table
     *            Table name
     * @param targetTable
     *            Target table name
     * @param copy
     *            information to copy
     * */

    public ColumnInfo( int newPosition, String table, String targetTable, ColumnInfo copy ) {
	// Only the position and table change. targetTable is passed on but not stored.
	this( newPosition,
	      copy.catalog, copy.schema, table, targetTable,
	      copy.columnName, null,
	      copy.dataType,
	      copy.bufferLength,
	      copy.columnSize,
	      copy.decimalDigits,
	      copy.radix,
	      copy.flags,
	      copy.remarks,
	      copy.columnDefault,
	      copy.properties ) ;
    }


    /**
     * Constructor for when the source and targets are identical.
     * 
     * @param position
     *            ordinal position for the column within the table
     * @param catalog
     *            catalog name of the entity in which the column occurs
     * @param schema
     *            schema name of the entity in which the column occurs
     * @param table
     *            table name of the entity in which the column occurs
     * @param columnName
     *            name of the column
     * @param dataType
     *            corresponding java.sql.Types data type value (eg.
     *            java.sql.Types.VARCHAR)
     * @param columnSize
     *            column size
     * @param decimalDigits
     *            number of digits > the decimal point
     * @param radix
     *            for numbers, 0 if unknown or not applicable
     * @param isPrimaryKey
     *            column is a primary key column
     * @param isForeignKey
     *            column is a foreign key column
     * @param isUnique
     *            for unique keys only
     * @param isNullable
     *            column might be null
     * @param isCaseSensitive
     *            for character data types only
     * @param isBigNumber
     *            data type is very big numeric or character or binary type
     * @param isReadOnly
     *            column is read only and can't be written into
     * @param remarks
     *            comment describing column
     * @param columnDefault
     *            default value for the column, which should be interpreted as a
     *            string when the value is enclosed in single quotes
     * @param properties
     *            Table properties. May be null.
     * */

    public ColumnInfo( int position, String catalog, String schema, String table,
	    String columnName, int dataType, int columnSize, int decimalDigits,
	    int radix, boolean isPrimaryKey, boolean isForeignKey,
	    boolean isUnique, boolean isNullable, boolean isCaseSensitive,
	    boolean isBigNumber, boolean isReadOnly, String remarks,
	    String columnDefault, Hashtable properties ) {
	// Table and column are passed as both source and target. The buffer length then defaults to
	// zero in the next constructor.
	this( position,
	      catalog, schema,
	      table, table,
	      columnName, columnName,
	      dataType,
	      columnSize,
	      decimalDigits,
	      radix,
	      isPrimaryKey,
	      isForeignKey,
	      isUnique,
	      isNullable,
	      isCaseSensitive,
	      isBigNumber,
	      isReadOnly,
	      remarks,
	      columnDefault,
	      properties ) ;
    }


    /**
     * Constructor for when the source and targets are not identical. The buffer
     * length is zero.
     * 
     * @param position
     *            ordinal position for the column within the table
     * @param catalog
     *            catalog name of the entity that the columns are within (may be
     *            null)
     * @param schema
     *            schema name of the entity that the columns are within (may be
     *            null)
     * @param sourceTable
     *            table name of the entity that the columns are within (allowed
     *            to be null
     * @param targetTable
     *            table name of the entity that the columns are within
     * @param sourceColumn
     *            name of the column that is also the target column
     * @param targetColumn
     *            name of the column, and used for representing targets
     * @param dataType
     *            corresponding java.sql.Types data type value (eg.
     *            java.sql.Types.VARCHAR)
     * @param columnSize
     *            column size
     * @param decimalDigits
     *            number of digits > the decimal point
     * @param radix
     *            for numbers, 0 if unknown or not applicable
     * @param isPrimaryKey
     *            column is a primary key column
     * @param isForeignKey
     *            column is a foreign key column
     * @param isUnique
     *            for unique keys only
     * @param isNullable
     *            column might be null
     * @param isCaseSensitive
     *            for character data types only
     * @param isBigNumber
     *            data type is very big numeric or character or binary type
     * @param isReadOnly
     *            column is read only and can't be written into
     * @param remarks
     *            comment describing column
     * @param columnDefault
     *            default value for the column, which should be interpreted as a
     *            string when the value is enclosed in single quotes
     * @param properties
     *            Table properties. May be null.
     * */

    public ColumnInfo( int position, String catalog, String schema,
	    String sourceTable, String targetTable,
	    String sourceColumn, String targetColumn, int dataType,
	    int columnSize, int decimalDigits, int radix, boolean isPrimaryKey,
	    boolean isForeignKey, boolean isUnique, boolean isNullable,
	    boolean isCaseSensitive, boolean isBigNumber, boolean isReadOnly,
	    String remarks, String columnDefault, Hashtable properties ) {
	// The buffer length is 0 here, and the main constructor raises it to 1 for BINARY and
	// VARBINARY.
	this( position,
	      catalog, schema,
	      sourceTable, targetTable,
	      sourceColumn, targetColumn,
	      dataType,
	      0,
	      columnSize,
	      decimalDigits,
	      radix,
	      isPrimaryKey,
	      isForeignKey,
	      isUnique,
	      isNullable,
	      isCaseSensitive,
	      isBigNumber,
	      isReadOnly,
	      remarks,
	      columnDefault,
	      properties ) ;
    }


    /**
     * Constructor for when the source and targets are not identical.
     * 
     * @param position
     *            ordinal position for the column within the table
     * @param catalog
     *            catalog name of the entity that the columns are within (may be
     *            null)
     * @param schema
     *            schema name of the entity that the columns are within (may be
     *            null)
     * @param sourceTable
     *            table name of the entity that the columns are within (allowed
     *            to be null
     * @param targetTable
     *            table name of the entity that the columns are within
     * @param sourceColumn
     *            name of the column that is also the target column
     * @param targetColumn
     *            name of the column, and used for representing targets
     * @param dataType
     *            corresponding java.sql.Types data type value (eg.
     *            java.sql.Types.VARCHAR)
     * @param bufferLength
     *            buffer length for wire transfers
     * @param columnSize
     *            column size
     * @param decimalDigits
     *            number of digits > the decimal point
     * @param radix
     *            for numbers, 0 if unknown or not applicable
     * @param isPrimaryKey
     *            column is a primary key column
     * @param isForeignKey
     *            column is a foreign key column
     * @param isUnique
     *            for unique keys only
     * @param isNullable
     *            column might be null
     * @param isCaseSensitive
     *            for character data types only
     * @param isBigNumber
     *            data type is very big numeric or character or binary type
     * @param isReadOnly
     *            column is read only and can't be written into
     * @param remarks
     *            comment describing column
     * @param columnDefault
     *            default value for the column, which should be interpreted as a
     *            string when the value is enclosed in single quotes
     * @param properties
     *            Table properties. May be null.
     * */

    public ColumnInfo( int position, String catalog, String schema,
	    String sourceTable, String targetTable,
	    String sourceColumn, String targetColumn, int dataType, int bufferLength,
	    int columnSize, int decimalDigits, int radix, boolean isPrimaryKey,
	    boolean isForeignKey, boolean isUnique, boolean isNullable,
	    boolean isCaseSensitive, boolean isBigNumber, boolean isReadOnly,
	    String remarks, String columnDefault, Hashtable properties ) {
	// The seven booleans are packed, in this order, into the flag byte that the is...() getters
	// read: primary key 0x01, foreign key 0x02, unique 0x04, nullable 0x08, case sensitive 0x10,
	// big number 0x20, read only 0x40. A change to the order here or in the getters must be made
	// in both places. The Hashtable is merged onto no existing properties.
	this( position,
	      catalog, schema,
	      sourceTable, targetTable,
	      sourceColumn, targetColumn,
	      dataType,
	      bufferLength,
	      columnSize,
	      decimalDigits,
	      radix,
	      ColumnFlags.pack( isPrimaryKey, isForeignKey, isUnique, isNullable,
		    isCaseSensitive, isBigNumber, isReadOnly ),
	      remarks,
	      columnDefault,
	      ColumnProperties.merge( null, properties ) ) ;

    }


    /**
     * Constructor taking the properties as a list.
     * 
     * @param position
     *            ordinal position for the column within the table
     * @param catalog
     *            catalog name of the entity that the columns are within (may be
     *            null)
     * @param schema
     *            schema name of the entity that the columns are within (may be
     *            null)
     * @param table
     *            table name of the entity that the columns are within
     * @param columnName
     *            name of the column
     * @param dataType
     *            corresponding java.sql.Types data type value (eg.
     *            java.sql.Types.VARCHAR)
     * @param bufferLength
     *            buffer length for wire transfers
     * @param columnSize
     *            column size
     * @param decimalDigits
     *            number of digits > the decimal point
     * @param radix
     *            for numbers, 0 if unknown or not applicable
     * @param isPrimaryKey
     *            column is a primary key column
     * @param isForeignKey
     *            column is a foreign key column
     * @param isUnique
     *            for unique keys only
     * @param isNullable
     *            column might be null
     * @param isCaseSensitive
     *            for character data types only
     * @param isBigNumber
     *            data type is very big numeric or character or binary type
     * @param isReadOnly
     *            column is read only and can't be written into
     * @param remarks
     *            comment describing column
     * @param columnDefault
     *            default value for the column, which should be interpreted as a
     *            string when the value is enclosed in single quotes
     * @param properties
     *            Table properties, represented as a sequential list of keys and
     *            values. May be null.
     * */

    public ColumnInfo( int position, String catalog, String schema,
	    String table, String columnName, int dataType, int bufferLength,
	    int columnSize, int decimalDigits, int radix, boolean isPrimaryKey,
	    boolean isForeignKey, boolean isUnique, boolean isNullable,
	    boolean isCaseSensitive, boolean isBigNumber, boolean isReadOnly,
	    String remarks, String columnDefault, List<String> properties ) {
	// The list holds keys and values in sequence, e.g. key1, value1, key2, value2.
	// ColumnProperties.of turns it into the properties object.
	this( position,
	      catalog, schema,
	      table, null,
	      columnName, null,
	      dataType,
	      bufferLength,
	      columnSize,
	      decimalDigits,
	      radix,
	      ColumnFlags.pack( isPrimaryKey, isForeignKey, isUnique, isNullable,
		    isCaseSensitive, isBigNumber, isReadOnly ),
	      remarks,
	      columnDefault,
	      ColumnProperties.of( properties ) ) ;

    }


    /**
     * Main constructor. The target table and target column are not stored. A
     * buffer length of zero is replaced by one for the data types -2 and -3
     * (binary and varbinary).
     * */

    protected ColumnInfo( int position, String catalog, String schema,
	    String table, String targetTable, String columnName,
	    String targetColumn, int dataType, int bufferLength, int columnSize,
	    int decimalDigits, int radix, byte flags, String remarks,
	    String columnDefault, ColumnProperties properties ) {
	// Every other constructor and factory ends here. targetTable and targetColumn are accepted but
	// never stored.
	this.position = position ;
	this.catalog = catalog ;
	this.schema = schema ;
	this.table = table ;
	this.columnName = columnName ;
	// The public name and tableName start equal to the final columnName and table. Reassigning
	// them later leaves the final fields and their getters unchanged.
	this.name = columnName ;
	this.tableName = table ;
	this.dataType = dataType ;
	// && binds tighter than ||, so only a zero buffer length for BINARY or VARBINARY is replaced.
	// For example, BINARY with 0 gives 1, BINARY with 16 keeps 16, and VARCHAR with 0 keeps 0.
	// Negative lengths are kept as given.
	if ( this.dataType != Types.BINARY && this.dataType != Types.VARBINARY || bufferLength != 0 )
	    this.bufferLength = bufferLength ;
	else
	    this.bufferLength = 1 ;
	this.columnSize = columnSize ;
	this.decimalDigits = decimalDigits ;
	this.radix = radix ;
	this.flags = flags ;
	this.remarks = remarks ;
	this.columnDefault = columnDefault ;
	this.properties = properties ;
    }


    /**
     * Creates a new instance with the given values and the properties of another
     * instance.
     * 
     * @param source
     *            The information whose properties are used
     * @param newPosition
     *            ordinal position for the column within the table
     * @param catalog
     *            The value for the new entity in which the columns occur
     * @param schema
     *            Schema name of the new entity in which the column occurs
     * @param sourceTable
     *            table name to use for the new entity in which the column occurs
     * @param targetTable
     *            target table name
     * @return A new ColumnInfo instance
     * */

    public static ColumnInfo copyWithNames( ColumnInfo source, int newPosition,
	    String catalog, String schema, String sourceTable, String targetTable,
	    String sourceColumn, String targetColumn, int dataType, int bufferLength,
	    int columnSize, int decimalDigits, int radix, boolean isPrimaryKey,
	    boolean isForeignKey, boolean isUnique, boolean isNullable,
	    boolean isCaseSensitive, boolean isBigNumber, boolean isReadOnly,
	    String remarks, String columnDefault ) {
	// Only the properties object comes from source, and it is shared rather than copied. Every
	// other value comes from the arguments, and targetTable and targetColumn are not stored.
	// source must not be null.
	return new ColumnInfo( newPosition,
			       catalog,
			       schema,
			       sourceTable,
			       targetTable,
			       sourceColumn,
			       targetColumn,
			       dataType,
			       bufferLength,
			       columnSize,
			       decimalDigits,
			       radix,
			       ColumnFlags.pack( isPrimaryKey,
				     isForeignKey,
				     isUnique,
				     isNullable,
				     isCaseSensitive,
				     isBigNumber,
				     isReadOnly ),
			       remarks,
			       columnDefault,
			       source.properties ) ;
    }


    /**
     * Factory method to create a new instance using a {@link ColumnProperties}
     * object.
     * 
     * @param newPosition
     *            ordinal position for the column within the table
     * @param catalog
     *            catalog name of the entity in which the column occurs
     * @param schema
     *            schema name of the entity in which the column occurs
     * @param table
     *            table name of the entity in which the column occurs
     * @param columnName
     *            name of the column
     * @param dataType
     *            corresponding java.sql.Types data type value (eg.
     *            java.sql.Types.VARCHAR)
     * @param bufferLength
     *            buffer length for wire transfers
     * @param columnSize
     *            column size
     * @param decimalDigits
     *            number of digits > the decimal point
     * @param radix
     *            for numbers, 0 if unknown or not applicable
     * @param isPrimaryKey
     *            column is a primary key column
     * @param isForeignKey
     *            column is a foreign key column
     * @param isUnique
     *            for unique keys only
     * @param isNullable
     *            column might be null
     * @param isCaseSensitive
     *            for character data types only
     * @param isBigNumber
     *            data type is very big numeric or character or binary type
     * @param isReadOnly
     *            column is read only and can't be written into
     * @param remarks
     *            comment describing column
     * @param columnDefault
     *            default value for the column, which should be interpreted as a
     *            string when the value is enclosed in single quotes
     * @param properties
     *            Table properties. May be null.
     * @return A new ColumnInfo instance
     * */

    public static ColumnInfo of( int newPosition, String catalog, String schema,
	    String table, String columnName, int dataType, int bufferLength,
	    int columnSize, int decimalDigits, int radix, boolean isPrimaryKey,
	    boolean isForeignKey, boolean isUnique, boolean isNullable,
	    boolean isCaseSensitive, boolean isBigNumber, boolean isReadOnly,
	    String remarks, String columnDefault, ColumnProperties properties ) {
	// The properties object is stored as given, so instances built from the same object share it.
	return new ColumnInfo( newPosition,
			       catalog,
			       schema,
			       table,
			       null,
			       columnName,
			       null,
			       dataType,
			       bufferLength,
			       columnSize,
			       decimalDigits,
			       radix,
			       ColumnFlags.pack( isPrimaryKey,
				     isForeignKey,
				     isUnique,
				     isNullable,
				     isCaseSensitive,
				     isBigNumber,
				     isReadOnly ),
			       remarks,
			       columnDefault,
			       properties ) ;
    }


    /**
     * Copy used during MetaData processing to change the Hashtable holding
     * properties.
     * 
     * @param copy
     *            Source metadata
     * @param properties
     *            Properties to add
     * @return Modified metadata
     * */

    public static ColumnInfo copyWithProperties( ColumnInfo copy, Hashtable properties ) {
	// All fields are copied from the source. The properties become ColumnProperties.merge of the
	// existing properties and the given Hashtable.
	return new ColumnInfo( copy.position,
			       copy.catalog,
			       copy.schema,
			       copy.table,
			       null,
			       copy.columnName,
			       null,
			       copy.dataType,
			       copy.bufferLength,
			       copy.columnSize,
			       copy.decimalDigits,
			       copy.radix,
			       copy.flags,
			       copy.remarks,
			       copy.columnDefault,
			       ColumnProperties.merge( copy.properties,
					       properties ) ) ;
    }


    /**
     * Copy used during MetaData processing to change the case of the names.
     * With bit 1 of the case state set the catalog, schema, table and column
     * names are upper cased, otherwise they are left out.
     * 
     * @param copy
     *            Source metadata
     * @param caseState
     *            Case state to use
     * @return Modified metadata, a plain copy when the case state is 0
     * */

    public static ColumnInfo copyWithFlags( ColumnInfo copy, int caseState ) {
	// A null input yields null instead of an exception.
	if ( copy == null )
	    return null ;

	// With case state 0 the names are kept unchanged.
	if ( caseState == 0 )
	    return copy.copy() ;

	// These stay null when bit 1 is clear. A non-zero state without that bit, e.g. 2, therefore
	// gives a copy whose catalog, schema, table and column names are all null. A state of 1 or 3
	// gives upper-cased names.
	String catalog = null ;
	String schema = null ;
	String table = null ;
	String columnName = null ;

	if ( ( caseState & 1 ) > 0 ) {

	    catalog = copy.getCatalog() ;
	    schema = copy.getSchema() ;
	    table = copy.getTable() ;
	    columnName = copy.getColumnName() ;

	    // Catalog and schema may be null, so each name is checked before upper-casing.
	    // toUpperCase() without an argument follows the JVM default locale.
	    if ( catalog != null )
		catalog = catalog.toUpperCase() ;
	    if ( schema != null )
		schema = schema.toUpperCase() ;
	    if ( table != null )
		table = table.toUpperCase() ;
	    if ( columnName != null )
		columnName = columnName.toUpperCase() ;
	}

	return new ColumnInfo( copy.position,
			       catalog,
			       schema,
			       table,
			       null,
			       columnName,
			       null,
			       copy.dataType,
			       copy.bufferLength,
			       copy.columnSize,
			       copy.decimalDigits,
			       copy.radix,
			       copy.flags,
			       copy.remarks,
			       copy.columnDefault,
			       copy.properties ) ;
    }


    /**
     * Copy used during MetaData processing to change the position.
     * 
     * @param copy
     *            Source metadata
     * @param newPosition
     *            The position of the column
     * @return Modified metadata
     * */

    public static ColumnInfo copyWithPosition( ColumnInfo copy, int newPosition ) {
	// Gives the same result as the ColumnInfo(int, ColumnInfo) constructor.
	return new ColumnInfo( newPosition,
			       copy.catalog,
			       copy.schema,
			       copy.table,
			       null,
			       copy.columnName,
			       null,
			       copy.dataType,
			       copy.bufferLength,
			       copy.columnSize,
			       copy.decimalDigits,
			       copy.radix,
			       copy.flags,
			       copy.remarks,
			       copy.columnDefault,
			       copy.properties ) ;
    }


    /**
     * @return ordinal position for the column within the table. Returns -1 when
     *         the position is irrelevant.
     * */

    public int getPosition() {
	// The convenience constructors that take no position store -1.
	return position ;
    }


    /**
     * @return catalog name of the entity in which the column occurs.
     */

    public String getCatalog() {
	return catalog ;
    }


    /**
     * @return schema name of the entity in which the column occurs.
     */

    public String getSchema() {
	return schema ;
    }


    /**
     * @return table name of the entity in which the column occurs.
     */

    public String getTable() {
	return table ;
    }


    /**
     * @return null.
     * */

    public String getSourceName() {
	// Always null, because the main constructor does not keep a source name.
	return null ;
    }


    /**
     * @return name of the column.
     */

    public String getColumnName() {
	return columnName ;
    }


    /**
     * @return null.
     * */

    public String getTargetName() {
	// Always null, because the target table and target column passed to the constructors are not
	// stored.
	return null ;
    }


    /**
     * @return The data type of the column. One of the values in
     *         {@link java.sql.Types}
     */

    public int getDataType() {
	return dataType ;
    }


    /**
     * @return The buffer length/size for wire transfer purposes.
     * */

    public int getBufferLength() {
	return bufferLength ;
    }


    /**
     * @return column size, variable lengths, such as strings will return the size
     *         per row.
     */

    public int getColumnSize() {
	return columnSize ;
    }


    /**
     * @return number of digits > the decimal point.
     */

    public int getDecimalDigits() {
	return decimalDigits ;
    }


    /**
     * @return the numeric radix for numbers, which is commonly <i>10</i>.
     */

    public int getRadix() {
	return radix ;
    }


    /**
     * @return Gets the Sage specific data type, if set as a property.
     * */

    public String getSystemDataType() {
	// Read from the "SystemDataType" property. Null when no such property is set.
	return getProperty( "SystemDataType" ) ;
    }


    /**
     * @return Returns <i>true</i> for column is big number.
     */

    public boolean isBigNumber() {
	// Bit 0x20 of flags. The bit order is the argument order of ColumnFlags.pack.
	return ( flags & 0x20 ) != 0 ;
    }


    /**
     * @return Returns <i>true</i> for column is read only.
     */

    public boolean isReadOnly() {
	return ( flags & 0x40 ) != 0 ;
    }


    /**
     * @return Returns <i>true</i> for column is primary key.
     */

    public boolean isPrimaryKey() {
	return ( flags & 1 ) != 0 ;
    }


    /**
     * @return Returns <i>true</i> for column is foreign key.
     */

    public boolean isForeignKey() {
	return ( flags & 2 ) != 0 ;
    }


    /**
     * @return Returns <i>true</i> for column is unique.
     */

    public boolean isUnique() {
	return ( flags & 4 ) != 0 ;
    }


    /**
     * @return Returns <i>true</i> for column is nullable.
     */

    public boolean isNullable() {
	return ( flags & 8 ) != 0 ;
    }


    /**
     * @return Returns <i>true</i> for column is case sensitive.
     */

    public boolean isCaseSensitive() {
	return ( flags & 0x10 ) != 0 ;
    }


    /**
     * @return comment describing column.
     */

    public String getRemarks() {
	return remarks ;
    }


    /**
     * @return default value for the column, which should be interpreted as a
     *         string when the value is enclosed in single quotes.
     */

    public String getColumnDefault() {
	return columnDefault ;
    }


    /**
     * Returns the value of the property that is identified. Use in conjunction
     * with {@link #getPropertyNames()}.
     * 
     * @return The property's value or null if not set. Check for <i>null</i>
     *         before using.
     * @param name
     *            Property name.
     * @see #getPropertyNames()
     * 
     * */

    @Override
    public String getProperty( String name ) {
	// properties is null for columns built without properties, so it is handed to the static
	// helper instead of being dereferenced here.
	return ColumnProperties.get( properties, name ) ;
    }


    /**
     * Returns the keys of the defined properties for the column.
     * 
     * @return The keys for all defined properties.
     * @see #getProperty(String)
     * */
    @Override
    public String[] getPropertyNames() {
	// As in getProperty, the possibly null properties object is handed to the helper.
	return ColumnProperties.keys( properties ) ;
    }


    /**
     * Creates a copy of this instance. The properties object is shared, not
     * cloned.
     * 
     * @return New column information instance.
     * */

    public ColumnInfo copy() {
	// Shares the properties object with this instance. name and tableName are reset from
	// columnName and table. sourceField, dynamic and otherAttributes are not copied.
	return new ColumnInfo( position,
			       catalog,
			       schema,
			       table,
			       null,
			       columnName,
			       null,
			       dataType,
			       bufferLength,
			       columnSize,
			       decimalDigits,
			       radix,
			       flags,
			       remarks,
			       columnDefault,
			       properties ) ;
    }


    /**
     * @return Raw properties object
     */
    ColumnProperties getPropertiesObject() {
	// Returns the stored object itself, which is the same one shared by copies.
	return properties ;
    }


    /**
     * @return Keys used in the properties in sequential order, or null when
     *         there are no properties.
     */
    List<String> getPropertyList() {
	// Null when the instance has no properties object.
	return properties == null ? null : properties.keyList() ;
    }


    /**
     * Creates a copy of this instance by calling {@link #copy()}.
     * 
     * @return New column information instance.
     * */

    @Override
    public Object clone() throws CloneNotSupportedException {
	// Uses copy() rather than super.clone(), so nothing here throws CloneNotSupportedException.
	// The public fields are reset as in copy().
	return copy() ;
    }
}
