package VelbeTro;

import java.io.IOException;

import org.apache.sshd.client.session.ClientSession;

/**
 * Stand-in for the outside client component library: the connection that its
 * {@link SshClient} and {@link SftpClient} share, handed on to Apache MINA
 * sshd's client. Each call opens its own session with password
 * authentication. The system properties ssh.host, ssh.port, ssh.user and
 * ssh.password take the place of the host, port, user and password when set.
 * */

abstract class SshConnection {

    /**
     * true while the owner sets the properties
     * */

    public boolean initializing = false ;

    String host = "" ;

    int port = 22 ;

    String user = "" ;

    String password = "" ;

    int timeout = 60 ;

    /**
     * work done over an authenticated session
     * */

    interface Job {
	String run( ClientSession session ) throws IOException ;
    }

    public void setKeepAlive( boolean keepAlive ) {
	// a session lasts one call
    }

    /**
     * Connects, runs the job and disconnects, raising the events on the way.
     * */

    String run( Job job ) throws ClientException {
	String host = System.getProperty( "ssh.host", this.host ) ;
	int port = Integer.getInteger( "ssh.port", this.port ) ;
	boolean connected = false ;
	try ( org.apache.sshd.client.SshClient ssh = org.apache.sshd.client.SshClient.setUpDefaultClient() ) {
	    configure( ssh ) ;
	    ssh.start() ;
	    try ( ClientSession session = ssh.connect( System.getProperty( "ssh.user", user ), host, port )
		    .verify( timeout * 1000L ).getSession() ) {
		session.addPasswordIdentity( System.getProperty( "ssh.password", password ) ) ;
		session.auth().verify( timeout * 1000L ) ;
		connected = true ;
		connected( "Connected to " + host + ":" + port ) ;
		return job.run( session ) ;
	    }
	}
	catch ( IOException e ) {
	    if ( !connected )
		connectionError( host, port, e.getMessage() ) ;
	    throw new ClientException( e.getMessage(), e ) ;
	}
	finally {
	    if ( connected )
		disconnected( "Disconnected from " + host + ":" + port ) ;
	}
    }

    void configure( org.apache.sshd.client.SshClient ssh ) {
    }

    abstract void connected( String info ) ;

    void connectionError( String host, int port, String reason ) {
    }

    void disconnected( String info ) {
    }
}
