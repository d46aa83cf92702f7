/* Stand-in for the app's server: the common/ endpoints (settings, regions, stored files, version,
 * device-number patterns, service phone), answered from the state. No token needed. */
package standin.server;

import java.util.Base64;
import java.util.Map;

import standin.server.StandInServer.Endpoint;
import standin.server.StandInServer.FileData;

import static standin.server.Request.data;

final class CommonEndpoints {

    static void register(Map<String, Endpoint> m) {
        m.put("common/getNewSystemSetting", r -> data("systemSetting", r.state.setting));
        // The client drops its table and stores the whole list, so the whole list goes out every time.
        m.put("common/getAllCityList", r -> data("version", r.state.setting.get("city_list_version").getAsString(),
                "cityList", r.state.regions));
        m.put("common/getNewPhone", r -> data("systemPhone", r.state.phone));
        m.put("common/getNewVersion", r -> data("version", r.state.version));
        m.put("common/getRegList", r -> data("regList", r.state.regs));
        m.put("common/getFile", r -> {
            String name = r.query.get("filename");
            String b64 = name == null ? null : r.state.files.get(name);
            return new FileData(name, b64 == null ? null : Base64.getDecoder().decode(b64));
        });
    }
}
