package VelbeTro;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Stand-in for the outside S3 component's client: it keeps the settings it is given and goes to no
// network, so it raises no events.
public class S3Client {
    // set by the wrapper while it applies its defaults
    public boolean initializing;

    private final Proxy proxy = new Proxy();
    private final Auth auth = new Auth();
    private boolean overwrite;
    private String host;
    private int port;
    private String accessKey;
    private long startByte;
    private long endByte;
    private long partSize;
    private String localFile;
    private boolean secure;
    private String region;
    private String endpoint;
    private int timeout;
    private int retryCount;
    private int provider;
    private CertificateSpec certificate;
    private String bucket;
    private String keyPrefix;
    private byte[] data;

    public S3Client(S3ClientEvents events, Object source) {
    }

    // the settings a proxy and the authentication share
    public static class Account {
        private int type;
        private String user;
        private String password;
        private int port;

        public void setType(int value) throws ComponentException {
            type = value;
        }

        public void setUser(String value) throws ComponentException {
            user = value;
        }

        public void setPassword(String value) throws ComponentException {
            password = value;
        }

        public void setPort(int value) throws ComponentException {
            port = value;
        }
    }

    public static class Proxy extends Account {
        private String host;

        public void setHost(String value) throws ComponentException {
            host = value;
        }
    }

    public static class Auth extends Account {
        private boolean preemptive;
        private String realm;
        private int scheme;

        public void setPreemptive(boolean value) throws ComponentException {
            preemptive = value;
        }

        public void setRealm(String value) throws ComponentException {
            realm = value;
        }

        public void setScheme(int value) throws ComponentException {
            scheme = value;
        }
    }

    public Proxy getProxy() {
        return proxy;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setOverwrite(boolean value) throws ComponentException {
        overwrite = value;
    }

    public void setHost(String value) throws ComponentException {
        host = value;
    }

    public void setPort(int value) throws ComponentException {
        port = value;
    }

    public void setAccessKey(String value) throws ComponentException {
        accessKey = value;
    }

    public void setStartByte(long value) throws ComponentException {
        startByte = value;
    }

    public void setEndByte(long value) throws ComponentException {
        endByte = value;
    }

    public void setPartSize(long value) throws ComponentException {
        partSize = value;
    }

    public void setLocalFile(String value) throws ComponentException {
        localFile = value;
    }

    public void setSecure(boolean value) throws ComponentException {
        secure = value;
    }

    public void setRegion(String value) throws ComponentException {
        region = value;
    }

    public void setEndpoint(String value) throws ComponentException {
        endpoint = value;
    }

    public void setTimeout(int value) throws ComponentException {
        timeout = value;
    }

    public void setRetryCount(int value) throws ComponentException {
        retryCount = value;
    }

    public void setProvider(int value) throws ComponentException {
        provider = value;
    }

    public void setCertificate(CertificateSpec value) throws ComponentException {
        certificate = value;
    }

    public void setBucket(String value) throws ComponentException {
        bucket = value;
    }

    public String getKeyPrefix() throws ComponentException {
        return keyPrefix;
    }

    public void setKeyPrefix(String value) throws ComponentException {
        keyPrefix = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) throws ComponentException {
        data = value;
    }

    // AES/ECB/PKCS5Padding under the SHA-256 digest of the access key's UTF-8 bytes (an AES-256 key),
    // the value's UTF-8 bytes in, Base64 out: the same key and cipher decrypt it
    public String encryptValue(String value) throws ComponentException {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(accessKey.getBytes(UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(UTF_8)));
        } catch (GeneralSecurityException ex) {
            throw new ComponentException(ex.getMessage());
        }
    }
}
