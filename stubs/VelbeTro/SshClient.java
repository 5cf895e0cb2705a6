package VelbeTro;

import java.util.ArrayList;

import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.compression.BuiltinCompressions;
import org.apache.sshd.common.mac.BuiltinMacs;

/**
 * Stand-in for the outside client component library: its SSH client, which
 * runs a command on the server through Apache MINA sshd's client and returns
 * the output.
 * */

public class SshClient extends SshConnection implements SshTransport {

    private final SshEvents events ;

    private String compressions = "" ;

    private String ciphers = "" ;

    private String macs = "" ;

    /**
     * @param events
     *            receiver of the events
     * @param eventManager
     *            source named by the events; not used here
     * */

    public SshClient( SshEvents events, Object eventManager ) throws ClientException {
	this.events = events ;
    }

    public void setUser( String user ) {
	this.user = user ;
    }

    public void setPassword( String password ) {
	this.password = password ;
    }

    public void setHost( String host ) {
	this.host = host ;
    }

    public void setPort( int port ) {
	this.port = port ;
    }

    public void setTimeout( int seconds ) {
	this.timeout = seconds ;
    }

    /* Settings taken and left: the stand-in authenticates by password over
     * SSH-2, binds no local address, opens no tunnel and copies no file. */

    public void setFilePermissions( String permissions ) {
    }

    public void setLocalHost( String localHost ) {
    }

    public void setAuthMode( int authMode ) {
    }

    public void setTunnelEnabled( boolean tunnelEnabled ) {
    }

    public void setProtocolVersion( int version ) {
    }

    public void setCommand( String command ) {
    }

    @Override
    public void setCompressionAlgorithms( String algorithms ) {
	compressions = algorithms ;
    }

    @Override
    public void setEncryptionAlgorithms( String algorithms ) {
	ciphers = algorithms ;
    }

    @Override
    public void setMacAlgorithms( String algorithms ) {
	macs = algorithms ;
    }

    /**
     * Runs the command and returns its output; a failing command (an exit
     * status other than 0 or text on its error stream) is a ClientException.
     * */

    public String execute( String command ) throws ClientException {
	return run( session -> {
	    String output = session.executeRemoteCommand( command ) ;
	    events.onOutput( output ) ;
	    events.onLines( output.split( "\\R" ) ) ;
	    return output ;
	} ) ;
    }

    /* the names MINA knows are used, the others left out */

    @Override
    void configure( org.apache.sshd.client.SshClient ssh ) {
	if ( !compressions.isEmpty() )
	    ssh.setCompressionFactories( new ArrayList<>(
		    BuiltinCompressions.parseCompressionsList( compressions ).getParsedFactories() ) ) ;
	if ( !ciphers.isEmpty() )
	    ssh.setCipherFactories( new ArrayList<>( BuiltinCiphers.parseCiphersList( ciphers ).getParsedFactories() ) ) ;
	if ( !macs.isEmpty() )
	    ssh.setMacFactories( new ArrayList<>( BuiltinMacs.parseMacsList( macs ).getParsedFactories() ) ) ;
    }

    @Override
    void connected( String info ) {
	events.onConnected( 0, info ) ;
    }

    @Override
    void connectionError( String host, int port, String reason ) {
	events.onConnectionError( 0, host, String.valueOf( port ), reason ) ;
    }

    @Override
    void disconnected( String info ) {
	events.onDisconnected( 0, info ) ;
    }
}
