package VelbeTro;

// Stand-in for the outside syslog component's checked exception.
public class SyslogException extends Exception {

  public SyslogException(String message) {
    super(message);
  }
}
