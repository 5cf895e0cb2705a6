package VelbeTro;

// Stand-in for the outside S3 component's listener: it takes the events the client raises.
public interface S3Listener extends S3ClientEvents {
}
