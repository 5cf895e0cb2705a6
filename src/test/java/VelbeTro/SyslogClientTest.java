package VelbeTro;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// One client for the class: it holds UDP port 514 (binding it needs root).
class SyslogClientTest {

  static SyslogClient client;
  static String fields;
  static String time;
  static String host;
  static String packet;

  @BeforeAll
  static void start() {
    System.setProperty("syslog.remoteHost", "127.0.0.1");
    client = new SyslogClient(new SyslogListener() {
      @Override
      public void onPacket(int code, String name, int level, String t, String h, String app, String text,
                           boolean valid, byte[] data, String sourceAddress, int sourcePort) {
        fields = code + "|" + name + "|" + level + "|" + app + "|" + text + "|" + valid + "|" + sourceAddress
            + "|" + sourcePort;
        time = t;
        host = h;
        packet = new String(data);
      }
    });
  }

  @Test
  void sendsAndReceivesMessage() throws Exception {
    client.send("hello");
    assertEquals("hello", client.receive("127.0.0.1"));
    assertEquals("1|user|5||hello|true|127.0.0.1|514", fields);
    assertTrue(time.matches("[A-Z][a-z]{2} [ 1-3]\\d \\d\\d:\\d\\d:\\d\\d"), time);
    assertEquals(InetAddress.getLocalHost().getHostName(), host);
    assertEquals("<13>" + time + " " + host + " hello", packet);
  }

  @Test
  void sendsFacilityAndSeverity() {
    client.sendFacility(4, "Warning", "app", "disk low");
    assertEquals("disk low", client.receive("127.0.0.1"));
    assertEquals("4|auth|4|app|disk low|true|127.0.0.1|514", fields);
    assertEquals("<36>" + time + " " + host + " app: disk low", packet);
    SyslogRuntimeException ex = assertThrows(SyslogRuntimeException.class,
        () -> client.sendFacility(4, "Loud", "app", "x"));
    assertEquals("Unknown severity: Loud", ex.getMessage());
  }
}
