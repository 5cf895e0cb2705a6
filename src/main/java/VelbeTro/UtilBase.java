package VelbeTro;

/**
 * Base of the catalog utility classes.
 */
public class UtilBase {
}
