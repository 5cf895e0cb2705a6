package VelbeTro;

/**
 * Base of the codecs that library callers provide.
 */
public abstract class CodecBase {
}
