package VelbeTro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.sshd.sftp.client.SftpClient.DirEntry;
import org.apache.sshd.sftp.client.SftpClientFactory;

/**
 * Stand-in for the outside client component library: its SFTP client, which
 * runs one command through Apache MINA sshd's SFTP client: "ls [dir]" (the
 * names, one a line) or "get file" (the file's text).
 * */

public class SftpClient extends SshConnection {

    /**
     * an SFTP command on a path
     * */

    private interface Command {
	String run( org.apache.sshd.sftp.client.SftpClient sftp, String path ) throws IOException ;
    }

    private final SftpEvents events ;

    /**
     * @param events
     *            receiver of the events
     * @param eventManager
     *            source named by the events; not used here
     * */

    public SftpClient( SftpEvents events, Object eventManager ) throws ClientException {
	this.events = events ;
    }

    /* Settings taken and left: files are read as they are, from the path
     * given to the command. */

    public void setTransferMode( int transferMode ) {
    }

    public void setRemotePath( String remotePath ) {
    }

    public String execute( String command ) throws ClientException {
	String[] words = command.trim().split( "\\s+", 2 ) ;
	Command action = words[ 0 ].equals( "ls" ) ? this::list : words[ 0 ].equals( "get" ) ? this::get : null ;
	if ( action == null )
	    throw new ClientException( "Unknown SFTP command: " + command ) ;
	String path = words.length > 1 ? words[ 1 ] : "." ;
	return run( session -> {
	    try ( org.apache.sshd.sftp.client.SftpClient sftp = SftpClientFactory.instance().createSftpClient( session ) ) {
		return action.run( sftp, path ) ;
	    }
	} ) ;
    }

    private String list( org.apache.sshd.sftp.client.SftpClient sftp, String dir ) throws IOException {
	StringBuilder names = new StringBuilder() ;
	try {
	    for ( DirEntry entry : sftp.readDir( dir ) )
		if ( !entry.getFilename().equals( "." ) && !entry.getFilename().equals( ".." ) )
		    names.append( entry.getFilename() ).append( '\n' ) ;
	}
	catch ( UncheckedIOException e ) {
	    // the folder is opened as the entries are read
	    throw e.getCause() ;
	}
	return names.toString() ;
    }

    private String get( org.apache.sshd.sftp.client.SftpClient sftp, String file ) throws IOException {
	ByteArrayOutputStream data = new ByteArrayOutputStream() ;
	byte[] buffer = new byte[ 32768 ] ;
	try ( InputStream in = sftp.read( file ) ) {
	    for ( int n ; ( n = in.read( buffer ) ) > 0 ; ) {
		data.write( buffer, 0, n ) ;
		events.onData( Arrays.copyOf( buffer, n ) ) ;
		events.onTransferProgress( 0, file, data.size(), file, "", "download", 0 ) ;
	    }
	}
	return data.toString( StandardCharsets.UTF_8 ) ;
    }

    @Override
    void connected( String info ) {
	events.onConnected( 0, info ) ;
    }
}
