package VelbeTro;

/**
 * Stand-in for the outside client component library: the algorithm settings of
 * an SSH connection, as comma separated names ("" keeps Apache MINA sshd's
 * defaults).
 * */

public interface SshTransport {

    void setCompressionAlgorithms( String algorithms ) ;

    void setEncryptionAlgorithms( String algorithms ) ;

    void setMacAlgorithms( String algorithms ) ;
}
