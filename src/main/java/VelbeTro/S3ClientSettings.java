/*
 * Wraps an S3Client, gives it defaults at construction and exposes setters that forward to the
 * client or to its proxy and auth settings objects. A ComponentException thrown by the client is
 * rethrown as the unchecked ComponentRuntimeException. The ByName setters turn case-insensitive
 * names into the client's integer codes. The client is handed this object as its first argument,
 * and each S3ClientEvents callback is forwarded to the optional S3Listener, or ignored when none
 * was given.
 */
package VelbeTro;

public class S3ClientSettings implements S3ClientEvents {
    /**
     * Created in the constructor; each accessor below forwards to it.
     */
    private S3Client client = null;
    /**
     * May be null, in which case the callbacks do nothing.
     */
    private S3Listener listener = null;

    /**
     * Both shorter constructors pass null onward, so the client receives this object in place of a
     * component.
     */
    public S3ClientSettings() {
        this(null);
    }

    public S3ClientSettings(S3Listener listener) {
        this(listener, null);
    }

    /**
     * The client's second argument is the component, or this object when the component is null.
     */
    public S3ClientSettings(S3Listener listener, Object component) {
        this.listener = listener;

        try {
            client = new S3Client(this, (component == null) ? this : component);
            // initializing is true while these defaults are applied and is set back to false
            // afterwards. The defaults are an empty host, access key, local file and endpoint;
            // port, byte range, part size and timeout of 0; no overwrite; not secure; region
            // us-east-1; and 60 retries.
            client.initializing = true;
            client.setOverwrite(false);
            client.setHost("");
            client.setPort(0);
            client.setAccessKey("");
            client.setStartByte(0);
            client.setEndByte(0);
            client.setPartSize(0);
            client.setLocalFile("");
            client.setSecure(false);
            client.setRegion("us-east-1");
            client.setEndpoint("");
            client.setTimeout(0);
            client.setRetryCount(60);
        } catch (ComponentException ex) {
        }

        client.initializing = false;
    }

    /**
     * As in every setter here, a ComponentException from the client becomes a
     * ComponentRuntimeException, so callers need no checked-exception handling.
     */
    public void setHost(String value) {
        try {
            client.setHost(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    public void setAccessKey(String value) {
        try {
            client.setAccessKey(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Writes to the proxy settings object the client returns; the user, password, port and host
     * setters below use the same object.
     */
    public void setProxyType(int value) {
        try {
            client.getProxy().setType(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Names are matched ignoring case: NONE 0, TUNNEL 1, SOCKS4 2, SOCKS5 3, SOCKS4A 10, so socks5
     * sets type 3. A null or unknown name throws a ComponentException, which the catch rewraps as
     * ComponentRuntimeException, and no type is set.
     */
    public void setProxyTypeByName(String proxyType) {
        try {
            if (proxyType != null) {
                int proxyTypeValue = 0;
                if (proxyType.equalsIgnoreCase("NONE")) {
                    proxyTypeValue = 0;
                } else if (proxyType.equalsIgnoreCase("TUNNEL")) {
                    proxyTypeValue = 1;
                } else if (proxyType.equalsIgnoreCase("SOCKS4")) {
                    proxyTypeValue = 2;
                } else if (proxyType.equalsIgnoreCase("SOCKS5")) {
                    proxyTypeValue = 3;
                } else if (proxyType.equalsIgnoreCase("SOCKS4A")) {
                    proxyTypeValue = 10;
                } else {
                    throw new ComponentException("The Enum string value '" + proxyType + "' is invalid.");
                }

                setProxyType(proxyTypeValue);
            } else {
                throw new ComponentException("The Enum string value can't be null.");
            }
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Forwards the proxy user name to the proxy settings object.
     */
    public void setProxyUsername(String value) {
        try {
            client.getProxy().setUser(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Forwards the proxy password to the proxy settings object.
     */
    public void setProxyPassword(String value) {
        try {
            client.getProxy().setPassword(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Forwards the proxy port to the proxy settings object.
     */
    public void setProxyPort(int value) {
        try {
            client.getProxy().setPort(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Forwards the proxy host to the proxy settings object.
     */
    public void setProxyHostName(String value) {
        try {
            client.getProxy().setHost(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Returns whatever the client holds; no copy is made in this method.
     */
    public byte[] getData() {
        return client.getData();
    }

    /**
     * The array is cloned before it is passed on, so later changes to the caller's array do not
     * reach the client; null passes through as null.
     */
    public void setData(byte[] value) {
        try {
            client.setData((value != null) ? value.clone() : null);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Replaces the false default set in the constructor.
     */
    public void setSecure(boolean value) {
        try {
            client.setSecure(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Sets the numeric auth type on the client's auth settings object, which the preemptive,
     * realm, port, user, scheme and password setters also use.
     */
    public void setAuthType(int value) {
        try {
            client.getAuth().setType(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Names are matched ignoring case: BASIC 0, DIGEST 1, PROPRIETARY 2, NONE 3, NTLM 4, NEGOTIATE
     * 5, so Digest gives 1. Null or any other name raises a ComponentRuntimeException with no type
     * set.
     */
    public void setAuthTypeByName(String authType) {
        try {
            if (authType != null) {
                int authTypeValue;
                if (authType.equalsIgnoreCase("BASIC")) {
                    authTypeValue = 0;
                } else if (authType.equalsIgnoreCase("DIGEST")) {
                    authTypeValue = 1;
                } else if (authType.equalsIgnoreCase("PROPRIETARY")) {
                    authTypeValue = 2;
                } else if (authType.equalsIgnoreCase("NONE")) {
                    authTypeValue = 3;
                } else if (authType.equalsIgnoreCase("NTLM")) {
                    authTypeValue = 4;
                } else if (authType.equalsIgnoreCase("NEGOTIATE")) {
                    authTypeValue = 5;
                } else {
                    throw new ComponentException("The Enum string value '" + authType + "' is invalid.");
                }

                setAuthType(authTypeValue);
            } else {
                throw new ComponentException("The Enum string value can't be null.");
            }
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Forwards the preemptive flag to the auth settings object.
     */
    public void setAuthPreemptive(boolean value) {
        try {
            client.getAuth().setPreemptive(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Forwards the realm to the auth settings object.
     */
    public void setAuthRealm(String value) {
        try {
            client.getAuth().setRealm(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Forwards the auth port to the auth settings object.
     */
    public void setAuthPort(int value) {
        try {
            client.getAuth().setPort(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Forwards the user name to the auth settings object.
     */
    public void setAuthUsername(String value) {
        try {
            client.getAuth().setUser(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    public void setAuthScheme(int value) {
        try {
            client.getAuth().setScheme(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Names are matched ignoring case: AUTOMATIC 0, ALWAYS 1, NEVER 2, TUNNEL 3. Null or any other
     * name raises a ComponentRuntimeException and leaves the scheme unchanged.
     */
    public void setAuthSchemeByName(String authScheme) {
        try {
            if (authScheme != null) {
                int authSchemeValue;
                if (authScheme.equalsIgnoreCase("AUTOMATIC")) {
                    authSchemeValue = 0;
                } else if (authScheme.equalsIgnoreCase("ALWAYS")) {
                    authSchemeValue = 1;
                } else if (authScheme.equalsIgnoreCase("NEVER")) {
                    authSchemeValue = 2;
                } else if (authScheme.equalsIgnoreCase("TUNNEL")) {
                    authSchemeValue = 3;
                } else {
                    throw new ComponentException("The Enum string value '" + authScheme + "' is invalid.");
                }

                setAuthScheme(authSchemeValue);
            } else {
                throw new ComponentException("The Enum string value can't be null.");
            }
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Forwards the password to the auth settings object.
     */
    public void setAuthPassword(String value) {
        try {
            client.getAuth().setPassword(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Replaces the us-east-1 default set in the constructor.
     */
    public void setRegion(String value) {
        try {
            client.setRegion(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Replaces the empty default endpoint set in the constructor.
     */
    public void setEndpoint(String value) {
        try {
            client.setEndpoint(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Forwards the numeric code to client.setProvider; setProviderTypeByName below produces these
     * codes.
     */
    public void setProviderType(int value) {
        try {
            client.setProvider(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * The thirteen named providers map, ignoring case, to 0 through 12 in the order listed, and
     * CUSTOM maps to 255, so custom gives 255. Null or an unlisted name raises a
     * ComponentRuntimeException and leaves the provider unchanged.
     */
    public void setProviderTypeByName(String providerType) {
        try {
            if (providerType != null) {
                int providerTypeValue;
                if (providerType.equalsIgnoreCase("AMAZON_S3")) {
                    providerTypeValue = 0;
                } else if (providerType.equalsIgnoreCase("DIGITAL_OCEAN")) {
                    providerTypeValue = 1;
                } else if (providerType.equalsIgnoreCase("GOOGLE_STORAGE")) {
                    providerTypeValue = 2;
                } else if (providerType.equalsIgnoreCase("WASABI")) {
                    providerTypeValue = 3;
                } else if (providerType.equalsIgnoreCase("BACKBLAZE_B2")) {
                    providerTypeValue = 4;
                } else if (providerType.equalsIgnoreCase("HUAWEI")) {
                    providerTypeValue = 5;
                } else if (providerType.equalsIgnoreCase("ALIBABA")) {
                    providerTypeValue = 6;
                } else if (providerType.equalsIgnoreCase("IBM")) {
                    providerTypeValue = 7;
                } else if (providerType.equalsIgnoreCase("ORACLE")) {
                    providerTypeValue = 8;
                } else if (providerType.equalsIgnoreCase("LINODE")) {
                    providerTypeValue = 9;
                } else if (providerType.equalsIgnoreCase("CLOUDFLARE_R2")) {
                    providerTypeValue = 10;
                } else if (providerType.equalsIgnoreCase("SEAGATE_LYVE_CLOUD")) {
                    providerTypeValue = 11;
                } else if (providerType.equalsIgnoreCase("OORT_DSS")) {
                    providerTypeValue = 12;
                } else if (providerType.equalsIgnoreCase("CUSTOM")) {
                    providerTypeValue = 255;
                } else {
                    throw new ComponentException("The Enum string value '" + providerType + "' is invalid.");
                }

                setProviderType(providerTypeValue);
            } else {
                throw new ComponentException("The Enum string value can't be null.");
            }
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Builds the CertificateSpec from one string. setKeyEntry instead passes the store type,
     * server certificate, store password and store.
     */
    public void setKeyFile(String value) {
        try {
            client.setCertificate(new CertificateSpec(value));
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    public void setKeyEntry(int certStoreType, String sslServerCert, String certStorePassword, String certStore) {
        try {
            client.setCertificate(new CertificateSpec(certStoreType, sslServerCert, certStorePassword, certStore));
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Replaces the timeout of 0 set in the constructor.
     */
    public void setTimeout(int value) {
        try {
            client.setTimeout(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Replaces the default of 60 retries set in the constructor.
     */
    public void setRetryCount(int value) {
        try {
            client.setRetryCount(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Returns the client's encrypted form of the value; failures surface as
     * ComponentRuntimeException.
     */
    public String encryptValue(String value) {
        try {
            return client.encryptValue(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * The bucket goes straight to the client.
     */
    public void setBucket(String value) {
        try {
            client.setBucket(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Reads back the key prefix the client currently holds.
     */
    public String getKeyPrefix() {
        try {
            return client.getKeyPrefix();
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    public void setKeyPrefix(String value) {
        try {
            client.setKeyPrefix(value);
        } catch (ComponentException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Each callback from here down passes its arguments unchanged to the listener and does nothing
     * when no listener was given.
     */
    @Override
    public void onProgress(int progressPercentage) {
        if (listener != null) {
            listener.onProgress(progressPercentage);
        }
    }

    @Override
    public void onMessage(int messageType, String message) {
        if (listener != null) {
            listener.onMessage(messageType, message);
        }
    }

    @Override
    public void onFlags(int statusCode, int byteInd, boolean[] fin) {
        if (listener != null) {
            listener.onFlags(statusCode, byteInd, fin);
        }
    }

    @Override
    public void onPair(String messageType, String message) {
        if (listener != null) {
            listener.onPair(messageType, message);
        }
    }

    @Override
    public void onEvent(int statusCode, String message, String statusLine) {
        if (listener != null) {
            listener.onEvent(statusCode, message, statusLine);
        }
    }

    @Override
    public void onRecord(int stale, String message, String schemaInd, long isSln, String trailer, String algorithmId, String isCollection) {
        if (listener != null) {
            listener.onRecord(stale, message, schemaInd, isSln, trailer, algorithmId, isCollection);
        }
    }

    @Override
    public void onCounts(int partId, long numParts, long partSize, int fileName) {
        if (listener != null) {
            listener.onCounts(partId, numParts, partSize, fileName);
        }
    }

    @Override
    public void onBlock(byte[] bytes, String itemized, String fileName, String path, boolean[] itemId) {
        if (listener != null) {
            listener.onBlock(bytes, itemized, fileName, path, itemId);
        }
    }

    @Override
    public void onLabel(String fileName) {
        if (listener != null) {
            listener.onLabel(fileName);
        }
    }

    @Override
    public void onCode(int partNumber) {
        if (listener != null) {
            listener.onCode(partNumber);
        }
    }

    @Override
    public void onChunk(int partNumber, long total, int transferred, byte[] eof) {
        if (listener != null) {
            listener.onChunk(partNumber, total, transferred, eof);
        }
    }
}
