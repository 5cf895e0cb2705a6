package VelbeTro;

/**
 * Error raised by a codec.
 */
public class CodecException extends Exception {

   public CodecException(String message) {
      super(message);
   }
}
