/*
 * Checks S3ClientSettings: its enum setters that take names, its own copy of the data array, and
 * that encryptValue output decrypts with AES keyed by the SHA-256 digest of the access key.
 */
package VelbeTro;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class S3ClientSettingsTest {

    private final S3ClientSettings settings = new S3ClientSettings();

    @Test
    void setsEnumsByName() {
        settings.setProxyTypeByName("socks4A");
        settings.setAuthTypeByName("negotiate");
        settings.setAuthSchemeByName("Tunnel");
        settings.setProviderTypeByName("cloudflare_r2");
        List<Consumer<String>> setters = List.of(settings::setProxyTypeByName, settings::setAuthTypeByName,
                settings::setAuthSchemeByName, settings::setProviderTypeByName);
        // All four setters share one wording: an unknown name and a null name each throw
        // ComponentRuntimeException.
        for (Consumer<String> setter : setters) {
            assertEquals("The Enum string value 'X' is invalid.",
                    assertThrows(ComponentRuntimeException.class, () -> setter.accept("X")).getMessage());
            assertEquals("The Enum string value can't be null.",
                    assertThrows(ComponentRuntimeException.class, () -> setter.accept(null)).getMessage());
        }
    }

    @Test
    void keepsDataCopy() {
        byte[] data = {1, 2, 3};
        settings.setData(data);
        // Changing the caller's array after setData leaves the stored bytes as they were, and
        // setData(null) clears them.
        data[0] = 9;
        assertArrayEquals(new byte[] {1, 2, 3}, settings.getData());
        settings.setData(null);
        assertNull(settings.getData());
    }

    @Test
    void encryptsWithAccessKey() throws Exception {
        settings.setAccessKey("AKIDEXAMPLE");
        String encrypted = settings.encryptValue("secret value");
        // The 32-byte SHA-256 digest of the UTF-8 access key is the AES key, used with ECB and
        // PKCS5 padding on Base64 ciphertext.
        byte[] key = MessageDigest.getInstance("SHA-256").digest("AKIDEXAMPLE".getBytes(UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        assertEquals("secret value", new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), UTF_8));
    }
}
