package VelbeTro;

// Stand-in for the outside syslog component's unchecked exception: it carries a SyslogException's message.
public class SyslogRuntimeException extends RuntimeException {

  public SyslogRuntimeException(SyslogException ex) {
    super(ex.getMessage(), ex);
  }
}
