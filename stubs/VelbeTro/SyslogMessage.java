package VelbeTro;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Stand-in for the outside syslog component's message: one RFC 3164 packet,
// "<PRI>Mmm dd hh:mm:ss HOST APP: TEXT" with PRI = facility * 8 + severity.
public class SyslogMessage {

  private static final String[] SEVERITIES = {
    "Emergency", "Alert", "Critical", "Error", "Warning", "Notice", "Informational", "Debug"};
  private static final String[] FACILITIES = ("kern user mail daemon auth syslog lpr news uucp cron authpriv ftp"
      + " ntp security console clock local0 local1 local2 local3 local4 local5 local6 local7").split(" ");
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("MMM ppd HH:mm:ss", Locale.ENGLISH);
  private static final Pattern PACKET = Pattern.compile(
      "<(\\d{1,3})>([A-Z][a-z]{2} [ \\d]\\d \\d\\d:\\d\\d:\\d\\d) (\\S+) (.*)", Pattern.DOTALL);
  private static final Pattern TAG = Pattern.compile("([^\\s:]{1,32}): (.*)", Pattern.DOTALL);

  int facility = 1;
  int severity = 5;
  String time = "";
  String host = "";
  String app = "";
  String text;
  boolean valid;

  // a user-level notice without an app name, as RFC 3164 takes a bare message
  public SyslogMessage(String msg) {
    text = msg;
  }

  public SyslogMessage(int fac, String sev, String app, String msg) throws SyslogException {
    facility = fac;
    severity = Arrays.asList(SEVERITIES).indexOf(sev);
    if (severity < 0) {
      throw new SyslogException("Unknown severity: " + sev);
    }
    this.app = app;
    text = msg;
  }

  byte[] toPacket(String fromHost) {
    return ("<" + (facility * 8 + severity) + ">" + LocalDateTime.now().format(TIME) + " " + fromHost + " "
        + (app.isEmpty() ? "" : app + ": ") + text).getBytes(UTF_8);
  }

  // a packet that does not conform is kept whole as the text of a user-level notice (RFC 3164, 4.3.3)
  static SyslogMessage parse(byte[] data) {
    SyslogMessage msg = new SyslogMessage(new String(data, UTF_8));
    Matcher packet = PACKET.matcher(msg.text);
    if (packet.matches() && Integer.parseInt(packet.group(1)) < FACILITIES.length * 8) {
      int pri = Integer.parseInt(packet.group(1));
      msg.facility = pri / 8;
      msg.severity = pri % 8;
      msg.time = packet.group(2);
      msg.host = packet.group(3);
      msg.text = packet.group(4);
      msg.valid = true;
      Matcher tag = TAG.matcher(msg.text);
      if (tag.matches()) {
        msg.app = tag.group(1);
        msg.text = tag.group(2);
      }
    }
    return msg;
  }

  String facilityName() {
    return FACILITIES[facility];
  }
}
