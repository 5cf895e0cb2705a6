package VelbeTro;

import java.util.ArrayList;
import java.util.List;

// The OData model of a service, read from its $metadata.
public class ODataMetadata {
    public final List<ODataSchema> schemas = new ArrayList<ODataSchema>();
}
