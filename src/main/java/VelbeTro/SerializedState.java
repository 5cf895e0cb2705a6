package VelbeTro;

class SerializedState {
	public String name = "";
	public byte[] data = Constants.DEFAULT_BYTES;
	
	public void readFrom( RecordReader stream, int size ) {
		stream.begin(size);
		
		name = stream.readString();
		data = stream.readBytes();
		
		stream.end();
	}
}
