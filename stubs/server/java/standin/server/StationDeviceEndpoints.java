/* Stand-in for the app's server: app/station/ (a user's stations, product types) and the app/device/
 * endpoints that bind, list, show, unbind and share devices. A binding belongs to the user (sort "1",
 * parentId = one of his stations) or provider (sort "2", parentId = one of its users) whose id is its
 * uid. A new binding is reviewed at once when its number matches a device-number pattern flagged
 * "auto_review" in the seed, otherwise it waits for review. Binding, unbinding and sharing leave
 * messages for the accounts concerned. */
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import standin.server.State.Account;
import standin.server.State.Binding;
import standin.server.State.Device;
import standin.server.State.Share;
import standin.server.State.Station;
import standin.server.StandInServer.Endpoint;

import static standin.server.Request.data;
import static standin.server.Request.fail;

final class StationDeviceEndpoints {

    static void register(Map<String, Endpoint> m) {
        m.put("app/station/getStationList", r -> {
            Account a = r.own(1, "uid");
            String type = r.need("type");
            if (!type.matches("[12]")) {
                throw fail("参数type错误");
            }
            // "1" my stations, "2" the stations holding a device shared with me.
            return data("pageModel", r.page(r.state.stations.stream().filter(x -> "1".equals(type)
                    ? a.id.equals(x.userid) : r.state.shares.stream().anyMatch(s -> a.id.equals(s.user_id)
                    && binding(r.state, s.bind_id).parentId.equals(x.station_id))).collect(Collectors.toList())));
        });
        m.put("app/station/addStation", r -> {
            Account a = r.own(1, "userid");
            Station x = new Station();
            x.station_id = r.state.nextId();
            x.userid = a.id;
            x.add_time = State.now();
            fill(r, x);
            r.state.stations.add(x);
            return data("station", x);
        });
        m.put("app/station/modifyStation", r -> {
            fill(r, station(r, r.own(1, "userid"), "station_id"));
            return null;
        });
        m.put("app/station/deleteStation", r -> {
            Station x = station(r, r.own(1, "uid"), "stationId");
            unbindAll(r.state, "1", x.station_id, "电站已删除");
            r.state.stations.remove(x);
            return null;
        });
        m.put("app/station/getProductType", r -> {
            r.account();
            return data("data", data("product", r.state.productTypes.stream().map(t -> data("productType", t))
                    .collect(Collectors.toList())));
        });
        m.put("app/device/addDsvice", r -> {
            Account a = r.own("1".equals(r.s("sort")) ? 1 : "2".equals(r.s("sort")) ? 2 : 0, "uid");
            String where = a.sort == 1 ? "到电站" + station(r, a, "parentId").name
                    : "给用户" + ProviderUserEndpoints.user(r, a, "parentId").realname;
            Device d = r.state.deviceByNum(r.need("deviceNum"));
            if (d == null) {
                throw fail("设备编号不存在");
            }
            if (r.state.bindings.stream().anyMatch(x -> x.device_id.equals(d.device_id))) {
                throw fail("该设备已被绑定");
            }
            Binding b = new Binding();
            b.id = r.state.nextId();
            b.device_id = d.device_id;
            b.sort = String.valueOf(a.sort);
            b.uid = id(a);
            b.parentId = r.s("parentId");
            b.is_reviewed = r.state.regs.stream().anyMatch(g -> g.has("auto_review")
                    && d.device_num.matches(g.get("reg").getAsString())) ? "1" : "0";
            b.is_Mon = "0";
            b.add_time = State.now();
            r.state.bindings.add(b);
            r.state.message(a, "2", "审核通知", "您绑定" + where + "的设备" + d.device_num
                    + ("1".equals(b.is_reviewed) ? "已审核通过。" : "已提交，等待审核。"));
            return null;
        });
        m.put("app/device/getDsviceListOfUser", r -> {
            Account a = r.own(1, "uid");
            String type = r.need("type");
            List<Map<String, Object>> list = new ArrayList<>();
            if ("1".equals(type)) {
                Station x = station(r, a, "stationId");
                for (Binding b : r.state.bindings) {
                    if ("1".equals(b.sort) && b.parentId.equals(x.station_id)) {
                        list.add(view(r.state, b, "user_isMon", b.is_Mon, "mobile", a.phone));
                    }
                }
            } else if ("2".equals(type)) {
                for (Share s : r.state.shares) {
                    Binding b = binding(r.state, s.bind_id);
                    if (a.id.equals(s.user_id) && b.parentId.equals(r.s("stationId"))) {
                        list.add(view(r.state, b, "share_id", s.share_id, "user_isMon", s.is_Mon, "mobile",
                                account(r.state, "1", s.owner_id).phone));
                    }
                }
            } else {
                throw fail("参数type错误");
            }
            return data("pageModel", r.page(list));
        });
        m.put("app/device/getDsviceDetil", r -> {
            // The device as the token's account holds it: its own binding, or a share it was given.
            Account a = r.account();
            Device d = r.state.deviceByNum(r.need("deviceNum"));
            Binding b = null;
            String id = null, mon = null;
            for (Binding x : r.state.bindings) {
                if (d != null && x.device_id.equals(d.device_id) && mine(x, a)) {
                    b = x;
                    id = x.id;
                    mon = x.is_Mon;
                }
            }
            for (Share s : r.state.shares) {
                if (d != null && s.device_id.equals(d.device_id) && a.sort == 1 && a.id.equals(s.user_id)) {
                    b = binding(r.state, s.bind_id);
                    id = s.share_id;
                    mon = s.is_Mon;
                }
            }
            if (b == null) {
                throw fail("设备不存在");
            }
            return data("deviceDetil", view(r.state, b, "amount", String.format(Locale.ROOT, "%.2f",
                    MonitorEndpoints.energyKwh(r.state, d.device_num, Integer.MIN_VALUE, 0))), "is_reviewed",
                    b.is_reviewed, "deviceId", d.device_id, "bindDeviceId", id, "isMon", mon);
        });
        m.put("app/device/getReason", r -> {
            r.account();
            return data("reasonList", r.state.reasons);
        });
        m.put("app/device/deleteDevice", r -> {
            Account a = r.own("1".equals(r.s("sort")) ? 1 : "2".equals(r.s("sort")) ? 2 : 0, "uid");
            Binding b = binding(r.state, r.need("bindDeviceId"));
            if (b == null || !mine(b, a) || !b.device_id.equals(r.s("deviceId"))) {
                throw fail("设备不存在");
            }
            JsonObject reason = r.state.reasons.stream().filter(x -> x.get("id").getAsString().equals(r.s("reasonId")))
                    .findFirst().orElseThrow(() -> fail("请选择解绑原因"));
            unbind(r.state, b, reason.get("reason").getAsString());
            return null;
        });
        m.put("app/device/addDeviceShareUser", r -> {
            Account a = r.own(1, "uid");
            Binding b = r.state.bindings.stream().filter(x -> mine(x, a) && x.device_id.equals(r.s("deviceId"))
                    && x.parentId.equals(r.s("stationId"))).findFirst().orElseThrow(() -> fail("设备不存在"));
            String phone = r.need("mobile");
            Account u = r.state.account(1, phone);
            if (u == null) {
                throw fail("该手机号未注册");
            }
            if (u == a) {
                throw fail("不能分享给自己");
            }
            if (r.state.shares.stream().anyMatch(s -> s.bind_id.equals(b.id) && s.user_id.equals(u.id))) {
                throw fail("已分享给该用户");
            }
            Share s = new Share();
            s.share_id = r.state.nextId();
            s.device_id = b.device_id;
            s.bind_id = b.id;
            s.owner_id = a.id;
            s.user_id = u.id;
            s.mobile = phone;
            s.name = r.s("name");
            s.is_Mon = "0";
            s.share_time = State.now();
            r.state.shares.add(s);
            String num = r.state.device(b.device_id).device_num;
            r.state.message(a, "1", "分享通知", "您已将设备" + num + "分享给" + phone + "。");
            r.state.message(u, "1", "分享通知", a.phone + "向您分享了设备" + num + "。");
            return null;
        });
        m.put("app/device/getDsviceShareList", r -> {
            Account a = r.own(1, "uid");
            return data("pageModel", r.page(r.state.shares.stream()
                    .filter(s -> a.id.equals(s.owner_id) && s.device_id.equals(r.s("deviceId")))
                    .map(s -> data("share_id", s.share_id, "user_id", s.user_id, "f_nickname", s.name, "f_mobile",
                            s.mobile, "device_id", s.device_id, "station_id", binding(r.state, s.bind_id).parentId,
                            "share_time", s.share_time, "isDel", "0"))
                    .collect(Collectors.toList())));
        });
        m.put("app/device/deleteDeviceShareUser", r -> {
            // sort "1": the owner takes the share back; otherwise the one it was shared with gives it back.
            Account a = r.account();
            boolean byOwner = "1".equals(r.s("sort"));
            Share s = r.state.shares.stream().filter(x -> x.share_id.equals(r.s("shareId")) && a.sort == 1
                    && a.id.equals(byOwner ? x.owner_id : x.user_id)).findFirst().orElseThrow(() -> fail("分享不存在"));
            r.state.shares.remove(s);
            String num = r.state.device(s.device_id).device_num;
            r.state.message(account(r.state, "1", byOwner ? s.user_id : s.owner_id), "1", "分享通知",
                    a.phone + (byOwner ? "取消了向您分享的设备" : "不再接收您分享的设备") + num + "。");
            return null;
        });
    }

    /** The station info[key] names, which must be the account's. */
    private static Station station(Request r, Account a, String key) {
        String id = r.need(key);
        return r.state.stations.stream().filter(x -> x.station_id.equals(id) && a.id.equals(x.userid)).findFirst()
                .orElseThrow(() -> fail("电站不存在"));
    }

    private static void fill(Request r, Station x) {
        x.name = r.need("name");
        x.power = r.s("power");
        x.type_name = r.s("type_name");
        x.direction = r.s("direction");
        x.province_id = r.s("province_id");
        x.city_id = r.s("city_id");
        x.district_id = r.s("district_id");
        x.address = r.s("address");
        x.city_code = r.s("city_code");
        x.angle = r.s("angle");
        x.parallel_time = r.s("parallel_time");
    }

    private static String id(Account a) {
        return a.sort == 1 ? a.id : a.provider_id;
    }

    /** The account of the identity ("1" / "2") with this user id / pid. */
    private static Account account(State st, String sort, String id) {
        return st.accounts(Integer.parseInt(sort)).stream().filter(a -> id.equals(id(a))).findFirst().orElse(null);
    }

    private static Binding binding(State st, String id) {
        return st.bindings.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null);
    }

    private static boolean mine(Binding b, Account a) {
        return b.sort.equals(String.valueOf(a.sort)) && b.uid.equals(id(a));
    }

    /** A bound device as DeviceBean, with the given extra fields. */
    static Map<String, Object> view(State st, Binding b, Object... more) {
        Device d = st.device(b.device_id);
        Map<String, Object> v = data("id", b.id, "device_id", d.device_id, "device_num", d.device_num, "deviceName",
                d.deviceName, "deviceAcount", d.deviceAcount, "parentId", b.parentId, "is_reviewed", b.is_reviewed,
                "add_time", b.add_time);
        v.putAll(data(more));
        return v;
    }

    /** Unbinds every binding of the sort under the parent (a station / a provider's user). */
    static void unbindAll(State st, String sort, String parentId, String reason) {
        st.bindings.stream().filter(b -> b.sort.equals(sort) && b.parentId.equals(parentId))
                .collect(Collectors.toList()).forEach(b -> unbind(st, b, reason));
    }

    /** Removes the binding and its shares, telling the owner and each one it was shared with. */
    private static void unbind(State st, Binding b, String reason) {
        String num = st.device(b.device_id).device_num;
        for (Share s : st.shares) {
            if (s.bind_id.equals(b.id)) {
                st.message(account(st, "1", s.user_id), "1", "分享通知", "分享给您的设备" + num + "已解绑。");
            }
        }
        st.shares.removeIf(s -> s.bind_id.equals(b.id));
        st.bindings.remove(b);
        st.message(account(st, b.sort, b.uid), "2", "解绑通知", "设备" + num + "已解绑，原因：" + reason + "。");
    }
}
