package VelbeTro;

/**
 * Wrapper to the {@link SshClient}. Events raised by the client are passed on
 * to an optional listener.
 * */

public class SshClientWrapper implements SshEvents {

    /**
     * underlying ssh client
     * */

    private SshClient client = null;

    /**
     * listener that receives the events of the client, may be null
     * */

    private SshListener listener = null;

    /**
     * Construct the wrapper with a null listener
     * */

    public SshClientWrapper() {
	this( null ) ;
    }

    /**
     * Construct the wrapper.
     * 
     * @param listener
     *            Listener to use for reporting status and data back from the
     *            client
     *            */

    public SshClientWrapper( SshListener listener ) {
	// Without an event manager, this wrapper itself serves as the client's event source.
	this( listener, null ) ;
    }

    /**
     * Construct the wrapper with the ability to specify the event manager
     * 
     * @param listener
     *            Listener to use for reporting status and data back from the
     *            client
     * @param eventManager
     *            Object handed to the client as its event source; this wrapper
     *            is used when null.
     * */

    public SshClientWrapper( SshListener listener, Object eventManager ) {
	this.listener = listener ;
	// A ClientException from any step ends the setup there, and the settings after it keep the
	// client's own values.
	try {
	    // The wrapper is passed as the event handler, so every client event reaches the on...
	    // methods below.
	    client = new SshClient( this, eventManager == null ? this : eventManager ) ;
	    // initializing stays true while the setters run and is set back to false after the try
	    // block.
	    client.initializing = true ;

	    client.setKeepAlive( false ) ;
	    // Octal 0600 gives the owner read and write access only.
	    client.setFilePermissions( "0600" ) ;
	    client.setLocalHost( "" ) ;
	    client.setAuthMode( 0 ) ;
	    client.setTunnelEnabled( false ) ;
	    client.setUser( "" ) ;

	    client.setPassword( "" ) ;

	    // SSH protocol version 2.
	    client.setProtocolVersion( 2 ) ;
	    // The comma-separated order of the list is kept: none first, then zlib.
	    client.setCompressionAlgorithms( "none,zlib" ) ;

	    // The list holds the CTR mode ciphers followed by the @openssh.com AEAD ciphers.
	    client.setEncryptionAlgorithms(

		    "aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr"

		    + ",aes256-gcm@openssh.com"
		    + ",aes128-gcm@openssh.com"
		    + ",chacha20-poly1305@openssh.com" ) ;

	    client.setMacAlgorithms( "" ) ;
	    client.setHost( "" ) ;
	    // 22 is the standard SSH port.
	    client.setPort( 22 ) ;
	    client.setCommand( "" ) ;
	    client.setTimeout( 60 ) ;
	}
	catch ( ClientException e ) {
	}
	client.initializing = false ;
    }


    /**
     * <P>
     * Synchronously execute method call for the ssh client.
     * 
     * @param command
     *            SSH command to execute
     * @return Result of the call
     * */

    public String execute( String command ) {
	try {
	    // The checked ClientException is rethrown unchecked, with the original as its cause.
	    return client.execute( command ) ;
	}
	catch ( ClientException e ) {
	    throw new ClientRuntimeException( e ) ;
	}
    }


    /* (non-Javadoc)
     * @see SshEvents#onConnected(int, java.lang.String) */

    @Override
    public void onConnected( int _connectionRecordNum, String _info_logged_on ) {
	// Each event is forwarded only when a listener was given; otherwise it is dropped.
	if ( listener != null )
	    listener.onConnected( _connectionRecordNum,
		    _info_logged_on ) ;
    }


    /* (non-Javadoc)
     * @see SshEvents#onChannelEvent(java.lang.String, int, java.lang.String) */

    @Override
    public void onChannelEvent( String _channelPurpose, int _channelNumber,
	    String _functionName ) {
	if ( listener != null )
	    listener.onChannelEvent( _channelPurpose,
		    _channelNumber,
		    _functionName ) ;
    }


    /* (non-Javadoc)
     * @see SshEvents#onDisconnected(int, java.lang.String) */

    @Override
    public void onDisconnected( int _serverChannelNumber, String _info_logged_off ) {
	if ( listener != null )
	    listener.onDisconnected( _serverChannelNumber,
		    _info_logged_off ) ;
    }


    /* (non-Javadoc)
     * @see SshEvents#onConnectionError(int, java.lang.String, java.lang.String,
     * java.lang.String) */

    @Override
    public void onConnectionError( int _connectionId, String _remoteHost, String _remotePort,
	    String _reason ) {
	if ( listener != null )
	    listener.onConnectionError( _connectionId,
		    _remoteHost,
		    _remotePort,
		    _reason ) ;
    }


    /* (non-Javadoc)
     * @see SshEvents#onTunnelError(int, java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String) */

    @Override
    public void onTunnelError( int _connectionId, String _remoteHost, String _remotePort,
	    String _tunnelHost, String _reason ) {
	if ( listener != null )
	    listener.onTunnelError( _connectionId,
		    _remoteHost,
		    _remotePort,
		    _tunnelHost,
		    _reason ) ;
    }


    /* (non-Javadoc)
     * @see SshEvents#onConnectionClosed(int, java.lang.String, java.lang.String) */

    @Override
    public void onConnectionClosed( int _connectionId, String _remoteHost, String _reason ) {
	if ( listener != null )
	    listener.onConnectionClosed( _connectionId,
		    _remoteHost,
		    _reason ) ;
    }


    /* (non-Javadoc)
     * @see SshEvents#onLines(java.lang.String[]) */

    @Override
    public void onLines( String[] _lines ) {
	if ( listener != null )
	    listener.onLines( _lines ) ;
    }


    /* (non-Javadoc)
     * @see SshEvents#onKeyboardInteractive(java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String[], boolean) */

    @Override
    public void onKeyboardInteractive( String _prompt, String _instructions, String _name,
	    String[] _outPrompt, boolean _outEchoResponse ) {
	// _outPrompt and _outEchoResponse are passed through unchanged. Without a listener, nothing
	// fills _outPrompt.
	if ( listener != null )
	    listener.onKeyboardInteractive( _prompt,
		    _instructions,
		    _name,
		    _outPrompt,
		    _outEchoResponse ) ;

    }


    /* (non-Javadoc)
     * @see SshEvents#onServerAuthentication(byte[], java.lang.String,
     * java.lang.String, java.lang.String, java.lang.String, java.lang.String,
     * boolean[]) */

    @Override
    public void onServerAuthentication( byte[] _serverKeyBlob, String _keyType, String _keyFingerPrint,
	    String _hostKeyAlg, String _hostKeyFingerPrint, String _hostName,
	    boolean[] _reject ) {
	// _reject is the array the listener can write into. Without a listener it stays as the client
	// passed it.
	if ( listener != null )
	    listener.onServerAuthentication( _serverKeyBlob,
		    _keyType,
		    _keyFingerPrint,
		    _hostKeyAlg,
		    _hostKeyFingerPrint,
		    _hostName,
		    _reject ) ;
    }


    /* (non-Javadoc)
     * @see SshEvents#onOutput(java.lang.String) */

    @Override
    public void onOutput( String _buffer ) {
	if ( listener != null )
	    listener.onOutput( _buffer ) ;
    }


    /* (non-Javadoc)
     * @see SshEvents#onDirectoryEntry(int, java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String[]) */

    @Override
    public void onDirectoryEntry( int _num, String _name, String _mode, String _accessTime,
	    String[] _fields ) {
	if ( listener != null )
	    listener.onDirectoryEntry( _num,
		    _name,
		    _mode,
		    _accessTime,
		    _fields ) ;
    }


    /* (non-Javadoc)
     * @see SshEvents#onDataReceived(int, java.lang.String, java.lang.String,
     * java.lang.String, long, int, byte[]) */

    @Override
    public void onDataReceived( int _totalCount, String _line, String _id1, String _id2,
	    long _len, int _startPos, byte[] _buffer ) {
	if ( listener != null )
	    listener.onDataReceived( _totalCount,
		    _line,
		    _id1,
		    _id2,
		    _len,
		    _startPos,
		    _buffer ) ;
    }
}
