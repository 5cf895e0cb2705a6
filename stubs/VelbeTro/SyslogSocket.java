package VelbeTro;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

// Stand-in for the outside syslog component's socket: RFC 3164 packets over plain java.net UDP.
// It never sends to the broadcast address: the system property syslog.remoteHost, when set, names the
// host to send to, and a send that would still go to 255.255.255.255 is refused.
public class SyslogSocket {

  // set by the wrapper while it applies its defaults
  public boolean configuring;

  private final SyslogEventSink sink;
  private DatagramSocket udp;
  private int localPort;
  private String remoteHost;
  private int remotePort;

  // the source object is the events' sender in the component; the stand-in raises them on the sink only
  public SyslogSocket(SyslogEventSink sink, Object source) {
    this.sink = sink;
  }

  // active: the local port is bound; send and receive make the socket active
  public void setActive(boolean active) throws SyslogException {
    try {
      if (active && udp == null) {
        udp = new DatagramSocket(localPort);
        udp.setBroadcast(false);
      } else if (!active && udp != null) {
        udp.close();
        udp = null;
      }
    } catch (IOException ex) {
      throw new SyslogException("Cannot bind UDP port " + localPort + ": " + ex.getMessage());
    }
  }

  public void setLocalPort(int port) throws SyslogException {
    localPort = port;
  }

  public void setRemoteHost(String host) throws SyslogException {
    remoteHost = host;
  }

  public void setRemotePort(int port) throws SyslogException {
    remotePort = port;
  }

  // the stand-in's socket stays unconnected: each packet names its target
  public void setConnected(boolean connected) throws SyslogException {
  }

  public void send(SyslogMessage msg) throws SyslogException {
    try {
      InetAddress target = InetAddress.getByName(System.getProperty("syslog.remoteHost", remoteHost));
      if (target.getHostAddress().equals("255.255.255.255")) {
        throw new SyslogException("Sending to the broadcast address is refused; set syslog.remoteHost");
      }
      setActive(true);
      byte[] data = msg.toPacket(InetAddress.getLocalHost().getHostName());
      udp.send(new DatagramPacket(data, data.length, target, remotePort));
    } catch (IOException ex) {
      throw new SyslogException(ex.getMessage());
    }
  }

  // reads the next packet from remoteHost (others are passed over), raises onPacket and returns its text
  public String receive(String remoteHost) throws SyslogException {
    try {
      InetAddress from = InetAddress.getByName(remoteHost);
      setActive(true);
      DatagramPacket packet;
      do {
        packet = new DatagramPacket(new byte[1024], 1024);
        udp.receive(packet);
      } while (!packet.getAddress().equals(from));
      byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
      SyslogMessage msg = SyslogMessage.parse(data);
      sink.onPacket(msg.facility, msg.facilityName(), msg.severity, msg.time, msg.host, msg.app, msg.text,
          msg.valid, data, from.getHostAddress(), packet.getPort());
      return msg.text;
    } catch (IOException ex) {
      throw new SyslogException(ex.getMessage());
    }
  }
}
