/*
 * A schema's entity sets; MetadataReader builds one table from each.
 */
package VelbeTro;

import java.util.ArrayList;
import java.util.List;

public class ODataSchema {
    public final List<ODataEntitySet> entitySets = new ArrayList<ODataEntitySet>();
}
