package VelbeTro;

/**
 * Settings handed to a codec by its caller.
 */
public class CodecParameters {
}
