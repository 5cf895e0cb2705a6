package VelbeTro;

// Stand-in for the outside S3 component's certificate: it keeps where the certificate is to be found.
public class CertificateSpec {
    private final int storeType;
    private final String cert;
    private final String storePassword;
    private final String store;

    public CertificateSpec(String file) {
        this(0, file, null, null);
    }

    public CertificateSpec(int storeType, String cert, String storePassword, String store) {
        this.storeType = storeType;
        this.cert = cert;
        this.storePassword = storePassword;
        this.store = store;
    }
}
