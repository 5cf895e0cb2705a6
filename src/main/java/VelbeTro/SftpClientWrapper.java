package VelbeTro;

/**
 * Wrapper to the {@link SftpClient}. Events raised by the client are passed on
 * to an optional listener.
 * */

public class SftpClientWrapper implements SftpEvents {

    /**
     * underlying client
     * */

    private SftpClient client = null ;

    /**
     * listener that receives the events of the client, may be null
     * */

    private SftpListener listener = null ;

    /**
     * Construct the wrapper with a null listener
     * */

    public SftpClientWrapper() {
	this( null ) ;
    }

    /**
     * Construct the wrapper.
     * 
     * @param listener
     *            Listener to use for reporting status and data back from the
     *            client
     *            */

    public SftpClientWrapper( SftpListener listener ) {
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

    public SftpClientWrapper( SftpListener listener, Object eventManager ) {
	this.listener = listener ;
	try {
	    client = new SftpClient( this, eventManager == null ? this : eventManager ) ;
	    client.initializing = true ;

	    client.setKeepAlive( false ) ;
	    client.setTransferMode( 0 ) ;
	    client.setRemotePath( "" ) ;
	}
	catch ( ClientException e ) {
	}
	client.initializing = false ;
    }

    /**
     * <P>
     * Synchronously execute method call for the client.
     * 
     * @param command
     *            Command to execute
     * @return Result of the call
     * */

    public String execute( String command ) {
	try {
	    return client.execute( command ) ;
	}
	catch ( ClientException e ) {
	    throw new ClientRuntimeException( e ) ;
	}
    }

    /* (non-Javadoc)
     * @see SftpEvents#onConnected(int, java.lang.String) */

    @Override
    public void onConnected( int _connectionRecordNum, String _info_logged_on ) {
	if ( listener != null )
	    listener.onConnected( _connectionRecordNum,
		    _info_logged_on ) ;
    }

    /* (non-Javadoc)
     * @see SftpEvents#onData(byte[]) */

    @Override
    public void onData( byte[] _bytes ) {
	if ( listener != null )
	    listener.onData( _bytes ) ;
    }

    /* (non-Javadoc)
     * @see
     * SftpEvents#onTransferProgress(int, java.lang.String, int, java.lang.String,
     * java.lang.String, java.lang.String, int) */

    @Override
    public void onTransferProgress( int _connectionRecordNum, String _line,
	    int _countBytesTransferred, String _remoteHandle, String _localHandle,
	    String _transferDirection, int _localStatus ) {
	if ( listener != null )
	    listener.onTransferProgress( _connectionRecordNum,
		    _line,
		    _countBytesTransferred,
		    _remoteHandle,
		    _localHandle,
		    _transferDirection,
		    _localStatus ) ;
    }
}
