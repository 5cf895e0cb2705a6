package VelbeTro;

// Stand-in for the outside S3 component's unchecked exception: it carries a ComponentException's message.
public class ComponentRuntimeException extends RuntimeException {

    public ComponentRuntimeException(ComponentException ex) {
        super(ex.getMessage(), ex);
    }
}
