package VelbeTro;

import java.util.ArrayList;
import java.util.List;

// An entity type or a complex type.
public class ODataEntityType {
    public String name;
    public List<ODataProperty> properties = new ArrayList<ODataProperty>();
}
