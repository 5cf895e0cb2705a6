/*
 * Wraps a SyslogSocket so callers can send and receive syslog messages and get socket events
 * through an optional SyslogListener. The constructor builds the socket with this client as its
 * event sink and applies default settings, after which send, sendFacility and receive delegate to
 * that socket. The socket calls back into the SyslogEventSink methods here, and each one forwards
 * to the listener when one is set. A checked SyslogException from a socket call is rethrown as an
 * unchecked SyslogRuntimeException.
 */
package VelbeTro;

public class SyslogClient implements SyslogEventSink {
  
  private SyslogListener listener = null;
  private SyslogSocket socket = null;

  public SyslogClient() {
    this(null);
  }

  public SyslogClient(SyslogListener listener) {
    this(listener, null);
  }

  public SyslogClient(SyslogListener listener, Object obj) {
    this.listener = listener;
    try {
      // When obj is null the client itself is passed as the socket's second argument, so the
      // shorter constructors always pass this.
      socket = new SyslogSocket(this, obj == null ? this : obj);
      // configuring is set before the setters run and is cleared after the try block, even when a
      // setter throws.
      socket.configuring = true;
      socket.setActive(false);
      // Defaults are local and remote port 514, the limited broadcast address as remote host, and
      // an inactive, unconnected socket.
      socket.setLocalPort(514);
      socket.setRemoteHost("255.255.255.255");
      socket.setRemotePort(514);
      socket.setConnected(false);
    } catch (SyslogException ex) {      
    }
    socket.configuring = false;
  }

  public void send(String msg) {
    try {
      // Wraps the raw text in a SyslogMessage before handing it to the socket.
      socket.send(new SyslogMessage(msg));
    } catch (SyslogException ex) {
      throw new SyslogRuntimeException(ex);
    }
  }

  public void sendFacility(int fac, String sev, String app, String msg) {
    try {
      // Builds the message from a facility number, severity, app name and text rather than from
      // raw text.
      socket.send(new SyslogMessage(fac, sev, app, msg));
    } catch (SyslogException ex) {
      throw new SyslogRuntimeException(ex);
    }
  }

  public String receive(String remoteHost) {
    try {
      return socket.receive(remoteHost);
    } catch (SyslogException ex) {
      throw new SyslogRuntimeException(ex);
    }
  }

  @Override
  public void onRemoteError(String remoteHost, int remotePort, int code, String description) {
    // With no listener set, this callback and the others drop the event silently.
    if (listener != null) {
      listener.onRemoteError(remoteHost, remotePort, code, description);
    }
  }

  @Override
  public void onMessage(String remoteHost, int remotePort, String msg) {
    if (listener != null) {
      listener.onMessage(remoteHost, remotePort, msg);
    }
  }

  @Override
  public void onRemoteStatus(String remoteHost, int remotePort, int code, String description) {
    if (listener != null) {
      listener.onRemoteStatus(remoteHost, remotePort, code, description);
    }
  }

  @Override
  public void onError(int code, String description) {
    if (listener != null) {
      listener.onError(code, description);
    }
  }

  @Override
  public void onPacket(int code, String name, int level, String time, String host,
                String app, String text, boolean valid, byte[] data,
                String sourceAddress, int sourcePort) {
    if (listener != null) {
      // Passes all eleven packet fields through unchanged, including the raw data array.
      listener.onPacket(code, name, level, time, host, app, text, valid, data,
                 sourceAddress, sourcePort);
    }
  }

  // the listener receives the peer certificate in its onCertificate method
  @Override
  public void onPeerCertificate(String remoteHost, int remotePort, byte[] cert,
                String subject, String issuer, String status, boolean[] accept) {
    if (listener != null) {
      listener.onCertificate(remoteHost, remotePort, cert, subject, issuer, status, accept);
    }
  }

  // the listener receives the certificate in its onPeerCertificate method
  @Override
  public void onCertificate(String remoteHost, int remotePort, byte[] cert,
                String subject, String issuer, String status, boolean[] accept) {
    if (listener != null) {
      listener.onPeerCertificate(remoteHost, remotePort, cert, subject, issuer, status, accept);
    }
  }

  @Override
  public void onStatus(String remoteHost, int remotePort, String msg) {
    if (listener != null) {
      listener.onStatus(remoteHost, remotePort, msg);
    }
  }
}
