package VelbeTro;

/**
 * Packs the boolean attributes of a column into the bits read by
 * {@link ColumnInfo#isPrimaryKey()} to {@link ColumnInfo#isReadOnly()}.
 * */

final class ColumnFlags {

    /**
     * @return the flags: bit 1, 2, 4, 8, 0x10, 0x20 and 0x40 in argument order.
     * */

    public static byte pack( boolean isPrimaryKey, boolean isForeignKey,
	    boolean isUnique, boolean isNullable, boolean isCaseSensitive,
	    boolean isBigNumber, boolean isReadOnly ) {
	boolean[] bits = { isPrimaryKey, isForeignKey, isUnique, isNullable,
		isCaseSensitive, isBigNumber, isReadOnly } ;
	int flags = 0 ;
	// Bit i is set for argument i, so isPrimaryKey, isUnique, isCaseSensitive and isReadOnly alone
	// give 1 + 4 + 0x10 + 0x40 = 0x55.
	for ( int i = 0 ; i < bits.length ; i++ )
	    if ( bits[ i ] )
		flags |= 1 << i ;
	// The highest flag is 0x40, so the byte cast keeps every bit and never turns negative.
	return ( byte ) flags ;
    }
}
