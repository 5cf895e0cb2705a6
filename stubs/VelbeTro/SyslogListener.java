package VelbeTro;

// Stand-in for the outside syslog component's listener: it takes the events the socket raises,
// overriding those it wants.
public interface SyslogListener extends SyslogEventSink {
}
