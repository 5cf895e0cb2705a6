package VelbeTro;

/**
 * Stand-in for the outside client component library: the events of its
 * {@link SftpClient}.
 * */

public interface SftpEvents {

    void onConnected( int connectionRecordNum, String info ) ;

    void onData( byte[] bytes ) ;

    void onTransferProgress( int connectionRecordNum, String line, int countBytesTransferred,
	    String remoteHandle, String localHandle, String transferDirection, int localStatus ) ;
}
