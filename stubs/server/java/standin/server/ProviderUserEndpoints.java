/* Stand-in for the app's server: app/providerUser/ (a provider's users: pages searched by phone, add,
 * edit, delete) and app/device/getDsviceListOfProvider (the devices bound to one of them). A provider
 * sees and changes only its own users. */
package standin.server;

import java.util.Map;
import java.util.stream.Collectors;

import standin.server.State.Account;
import standin.server.State.ProviderUser;
import standin.server.StandInServer.Endpoint;

import static standin.server.Request.data;
import static standin.server.Request.fail;

final class ProviderUserEndpoints {

    static void register(Map<String, Endpoint> m) {
        m.put("app/providerUser/getProviderUserList", r -> {
            Account a = r.own(2, "pid");
            String phone = r.s("mobile");
            return data("pageModel", r.page(r.state.providerUsers.stream()
                    .filter(u -> u.provider_id.equals(a.provider_id) && (phone == null || u.mobile.contains(phone)))
                    .collect(Collectors.toList())));
        });
        m.put("app/providerUser/addProviderUser", r -> {
            Account a = r.own(2, "provider_id");
            ProviderUser u = new ProviderUser();
            u.provider_user_id = r.state.nextId();
            u.provider_id = a.provider_id;
            u.add_time = State.now();
            fill(r, u);
            r.state.providerUsers.add(u);
            return data("providerUser", u);
        });
        m.put("app/providerUser/modifyProviderUser", r -> {
            fill(r, user(r, r.own(2, "provider_id"), "provider_user_id"));
            return null;
        });
        m.put("app/providerUser/deleteProviderUser", r -> {
            ProviderUser u = user(r, r.own(2, "pid"), "providerUserId");
            StationDeviceEndpoints.unbindAll(r.state, "2", u.provider_user_id, "用户已删除");
            r.state.providerUsers.remove(u);
            return null;
        });
        m.put("app/device/getDsviceListOfProvider", r -> {
            ProviderUser u = user(r, r.own(2, "pid"), "puId");
            return data("pageModel", r.page(r.state.bindings.stream()
                    .filter(b -> "2".equals(b.sort) && b.parentId.equals(u.provider_user_id))
                    .map(b -> StationDeviceEndpoints.view(r.state, b, "pro_uer_isMon", b.is_Mon, "provider_id",
                            u.provider_id, "provider_user_id", u.provider_user_id, "mobile", u.mobile))
                    .collect(Collectors.toList())));
        });
    }

    /** The provider's user info[key] names. */
    static ProviderUser user(Request r, Account a, String key) {
        String id = r.need(key);
        return r.state.providerUsers.stream().filter(u -> u.provider_user_id.equals(id)
                && u.provider_id.equals(a.provider_id)).findFirst().orElseThrow(() -> fail("用户不存在"));
    }

    private static void fill(Request r, ProviderUser u) {
        u.realname = r.need("realname");
        u.mobile = r.need("mobile");
        u.power = r.s("power");
        u.type_name = r.s("type_name");
        u.province_id = r.s("province_id");
        u.city_id = r.s("city_id");
        u.district_id = r.s("district_id");
        u.address = r.s("address");
        u.city_code = r.s("city_code");
    }
}
