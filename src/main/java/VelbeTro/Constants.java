package VelbeTro;

/**
 * Shared constant values.
 */
final class Constants {
    /**
     * One shared zero-length array, so there is nothing in it to change.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
}
