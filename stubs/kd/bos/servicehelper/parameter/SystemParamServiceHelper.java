/* Stand-in for the host platform's SystemParamServiceHelper: app parameters that the host sets. */
package kd.bos.servicehelper.parameter;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.param.AppParam;

public class SystemParamServiceHelper {
    private static final Map<String, Object> PARAMS = new HashMap<>();

    public static Object loadAppParameterFromCache(AppParam appParam, String name) {
        return PARAMS.get(appParam + "/" + name);
    }

    public static void saveAppParameter(AppParam appParam, String name, Object value) {
        PARAMS.put(appParam + "/" + name, value);
    }
}
