package VelbeTro;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SshSftpTest {

    @TempDir
    static Path dir;

    static SshServer server;

    @BeforeAll
    static void startServer() throws Exception {
        Files.createDirectory(dir.resolve("docs"));
        Files.writeString(dir.resolve("docs/a.txt"), "alpha\n");
        Files.writeString(dir.resolve("docs/b.txt"), "beta");
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) -> "velbe".equals(user) && "secret".equals(password));
        server.setCommandFactory(new ProcessShellCommandFactory());
        server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(dir));
        server.start();
        System.setProperty("ssh.host", "127.0.0.1");
        System.setProperty("ssh.port", String.valueOf(server.getPort()));
        System.setProperty("ssh.user", "velbe");
        System.setProperty("ssh.password", "secret");
    }

    @AfterAll
    static void stopServer() throws Exception {
        for (String name : new String[] { "host", "port", "user", "password" })
            System.clearProperty("ssh." + name);
        server.stop(true);
    }

    /** A listener of the given type that records each event: its name, then its arguments. */
    static <T> T recorder(Class<T> type, List<String> events) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            List<Object> line = new ArrayList<>(List.of(method.getName()));
            for (Object arg : args)
                line.add(arg instanceof Object[] ? Arrays.asList((Object[]) arg)
                        : arg instanceof byte[] ? new String((byte[]) arg, StandardCharsets.UTF_8) : arg);
            events.add(line.toString());
            return null;
        }));
    }

    @Test
    void sshRunsCommandAndRaisesEvents() {
        List<String> events = new ArrayList<>();
        assertEquals("hello\n", new SshClientWrapper(recorder(SshListener.class, events)).execute("echo hello"));
        int port = server.getPort();
        assertEquals(List.of("[onConnected, 0, Connected to 127.0.0.1:" + port + "]", "[onOutput, hello\n]",
                "[onLines, [hello]]", "[onDisconnected, 0, Disconnected from 127.0.0.1:" + port + "]"), events);
        assertEquals("two\n", new SshClientWrapper().execute("echo two"));
    }

    @Test
    void sshWrongPasswordOrFailingCommandIsAnError() {
        List<String> events = new ArrayList<>();
        assertThrows(ClientRuntimeException.class, () -> new SshClientWrapper().execute("false"));
        System.setProperty("ssh.password", "wrong");
        try {
            SshClientWrapper ssh = new SshClientWrapper(recorder(SshListener.class, events));
            assertThrows(ClientRuntimeException.class, () -> ssh.execute("echo hello"));
        } finally {
            System.setProperty("ssh.password", "secret");
        }
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("[onConnectionError, 0, 127.0.0.1, " + server.getPort()), events.get(0));
    }

    @Test
    void sftpListsAndGetsFiles() {
        List<String> events = new ArrayList<>();
        SftpClientWrapper sftp = new SftpClientWrapper(recorder(SftpListener.class, events));
        String[] names = sftp.execute("ls docs").split("\n");
        Arrays.sort(names);
        assertArrayEquals(new String[] { "a.txt", "b.txt" }, names);
        events.clear();
        assertEquals("alpha\n", sftp.execute("get docs/a.txt"));
        assertEquals(List.of("[onConnected, 0, Connected to 127.0.0.1:" + server.getPort() + "]", "[onData, alpha\n]",
                "[onTransferProgress, 0, docs/a.txt, 6, docs/a.txt, , download, 0]"), events);
        assertEquals("beta", new SftpClientWrapper().execute("get docs/b.txt"));
    }

    @Test
    void sftpUnknownCommandOrMissingFileIsAnError() {
        SftpClientWrapper sftp = new SftpClientWrapper();
        assertThrows(ClientRuntimeException.class, () -> sftp.execute("put docs/a.txt"));
        assertThrows(ClientRuntimeException.class, () -> sftp.execute("get docs/none.txt"));
        assertEquals("No such file or directory",
                assertThrows(ClientRuntimeException.class, () -> sftp.execute("ls docs/none")).getMessage());
        assertEquals("Accessed location is not a directory",
                assertThrows(ClientRuntimeException.class, () -> sftp.execute("ls docs/a.txt")).getMessage());
    }
}
