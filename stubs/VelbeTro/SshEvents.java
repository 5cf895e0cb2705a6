package VelbeTro;

/**
 * Stand-in for the outside client component library: the events of its
 * {@link SshClient}.
 * */

public interface SshEvents {

    void onConnected( int connectionRecordNum, String info ) ;

    void onChannelEvent( String channelPurpose, int channelNumber, String functionName ) ;

    void onDisconnected( int serverChannelNumber, String info ) ;

    void onConnectionError( int connectionId, String remoteHost, String remotePort, String reason ) ;

    void onTunnelError( int connectionId, String remoteHost, String remotePort, String tunnelHost,
	    String reason ) ;

    void onConnectionClosed( int connectionId, String remoteHost, String reason ) ;

    void onLines( String[] lines ) ;

    void onKeyboardInteractive( String prompt, String instructions, String name, String[] outPrompt,
	    boolean outEchoResponse ) ;

    void onServerAuthentication( byte[] serverKeyBlob, String keyType, String keyFingerPrint,
	    String hostKeyAlg, String hostKeyFingerPrint, String hostName, boolean[] reject ) ;

    void onOutput( String buffer ) ;

    void onDirectoryEntry( int num, String name, String mode, String accessTime, String[] fields ) ;

    void onDataReceived( int totalCount, String line, String id1, String id2, long len, int startPos,
	    byte[] buffer ) ;
}
