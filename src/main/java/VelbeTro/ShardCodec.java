/*
 * Contract for codecs that join byte shards into one array, split them back and take settings
 * through configure.
 */
package VelbeTro;

public abstract class ShardCodec extends CodecBase {
   public abstract byte[] encodeShards(byte[][] shards) throws CodecException;

   public abstract byte[][] decodeShards(byte[] data) throws CodecException;

   public abstract void configure(CodecParameters parameters) throws CodecException;
}
