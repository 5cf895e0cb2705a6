/*
 * Named byte payload read from a sized region of a MessageReader.
 */
package VelbeTro;

class SerializedState {
	public String name = "";
	public byte[] data = Constants.EMPTY_BYTES;
	
	public void readFrom( MessageReader stream, int size ) {
		// Name is read before data, framed by begin and end.
		stream.begin(size);
		
		name = stream.readString();
		data = stream.readBytes();
		
		stream.end();
	}
}
