package VelbeTro;

// Stand-in for the outside S3 component's checked exception.
public class ComponentException extends Exception {

    public ComponentException(String message) {
        super(message);
    }
}
