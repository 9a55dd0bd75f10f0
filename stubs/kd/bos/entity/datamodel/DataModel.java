/* Stand-in for the host platform's form data model: field values by name. */
package kd.bos.entity.datamodel;

import java.util.HashMap;
import java.util.Map;

public class DataModel {
    private final Map<String, Object> values = new HashMap<>();

    public Object getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, Object value) {
        values.put(name, value);
    }
}
