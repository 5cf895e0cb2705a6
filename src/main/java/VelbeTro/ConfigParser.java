package VelbeTro;

final class ConfigParser {

    /**
     * @return false once the connection's catalog is loaded.
     * */

    public static boolean shouldLoad( HttpConnection stmt ) {
        return !stmt.getProperties().loaded ;
    }
}
