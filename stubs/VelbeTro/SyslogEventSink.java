package VelbeTro;

// Stand-in for the outside syslog component's event interface: the socket raises these; each does
// nothing unless overridden.
public interface SyslogEventSink {

  default void onRemoteError(String remoteHost, int remotePort, int code, String description) {
  }

  default void onMessage(String remoteHost, int remotePort, String msg) {
  }

  default void onRemoteStatus(String remoteHost, int remotePort, int code, String description) {
  }

  default void onError(int code, String description) {
  }

  // one received packet: facility code and name, severity, its RFC 3164 fields, whether it conformed, its bytes
  default void onPacket(int code, String name, int level, String time, String host,
                String app, String text, boolean valid, byte[] data,
                String sourceAddress, int sourcePort) {
  }

  default void onPeerCertificate(String remoteHost, int remotePort, byte[] cert,
                String subject, String issuer, String status, boolean[] accept) {
  }

  default void onCertificate(String remoteHost, int remotePort, byte[] cert,
                String subject, String issuer, String status, boolean[] accept) {
  }

  default void onStatus(String remoteHost, int remotePort, String msg) {
  }
}
