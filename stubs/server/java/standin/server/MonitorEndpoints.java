/* Stand-in for the app's server: monitoring and statistics (app/device/getDsviceWithStationOrUser,
 * getDsviceMonitoredInfo, getStatisticsDeviceInfo, getStatisticsDeviceInfoNew), the FAQ and the help
 * pages. Every figure is computed from the devices' readings: an hour's energy is its mean power
 * over one hour, a working hour is one with power, and each kWh saves 0.997 kg of CO2. */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Year;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.server.State.Account;
import standin.server.State.Binding;
import standin.server.State.Device;
import standin.server.State.Reading;
import standin.server.State.Share;
import standin.server.StandInServer.Endpoint;

import static standin.server.Request.data;
import static standin.server.Request.fail;

final class MonitorEndpoints {

    private static final Gson GSON = new Gson();
    private static final double CO2_KG_PER_KWH = 0.997;

    /** A reviewed device an account sees: its binding, and the share when it was shared with the account. */
    private static final class Seen {
        final Binding b;
        final Share s;

        Seen(Binding b, Share s) {
            this.b = b;
            this.s = s;
        }

        /** The account's monitor flag: the binding's for its holder, the share's for the one it was shared with. */
        String mon() {
            return s == null ? b.is_Mon : s.is_Mon;
        }
    }

    static void register(Map<String, Endpoint> m) {
        m.put("app/device/getDsviceWithStationOrUser", MonitorEndpoints::list);
        m.put("app/device/getDsviceMonitoredInfo", r -> {
            Device d = visible(r, r.need("deviceNum"));
            Map<String, Object> a = answer(r.state, d, day(r.state, d, offset(r.s("Time"), 0)));
            a.put("status", data("runningStatus", d.runningStatus, "connectionStatus", d.connectionStatus));
            a.put("weather", r.state.weather.get(r.s("cityCode")));
            return a;
        });
        m.put("app/device/getStatisticsDeviceInfo", r -> {
            Account a = r.own(r.n("type", 0), "uid");
            Seen mon = seen(r.state, a).stream().filter(x -> "1".equals(x.mon())).findFirst().orElse(null);
            return statistics(r, mon != null ? r.state.device(mon.b.device_id)
                    : r.state.deviceByNum(r.state.setting.get("demo_device").getAsString()));
        });
        m.put("app/device/getStatisticsDeviceInfoNew", r -> {
            r.own(r.n("type", 0), "uid");
            return statistics(r, visible(r, r.need("deviceNum")));
        });
        m.put("app/question/getQuestionList", r -> {
            String type = String.valueOf(r.n("type", r.account().sort));
            return data("pageModel", r.page(r.state.faqs.stream().filter(f -> "0".equals(f.is_delete)
                    && ("0".equals(f.u_or_p) || type.equals(f.u_or_p))).collect(Collectors.toList())));
        });
        m.put("app/help/getHelpList", r -> {
            String type = String.valueOf(r.account().sort);
            return data("pageModel", r.page(r.state.helps.stream().filter(h -> "0".equals(h.is_delete)
                    && "1".equals(h.is_send) && ("0".equals(h.u_or_p) || type.equals(h.u_or_p)))
                    .collect(Collectors.toList())));
        });
    }

    /** Energy in kWh of the device's readings from day offset fromDay to toDay (both included). */
    static double energyKwh(State st, String deviceNum, int fromDay, int toDay) {
        double wh = 0;
        for (Reading d : st.readings.getOrDefault(deviceNum, Collections.emptyList())) {
            if (d.day >= fromDay && d.day <= toDay) {
                for (float p : d.power) {
                    wh += p;
                }
            }
        }
        return wh / 1000;
    }

    /** The account's stations / users with their devices; with isDetilPage 1 the device deviceId becomes the monitored one first. */
    private static Object list(Request r) {
        int sort = r.n("sort", 0);
        Account a = r.own(sort, "uid");
        State st = r.state;
        List<Seen> seen = seen(st, a);
        if (r.n("isDetilPage", 0) == 1) {
            String id = r.need("deviceId");
            if (seen.stream().noneMatch(x -> x.b.device_id.equals(id))) {
                throw fail("无权操作该设备");
            }
            for (Seen x : seen) {
                String mon = x.b.device_id.equals(id) ? "1" : "0";
                if (x.s == null) {
                    x.b.is_Mon = mon;
                } else {
                    x.s.is_Mon = mon;
                }
            }
        }
        List<JsonObject> own = new ArrayList<>(), shared = new ArrayList<>(), users = new ArrayList<>();
        if (sort == 1) {
            for (State.Station s : st.stations) {
                if (a.id.equals(s.userid)) {
                    own.add(holder(st, s, "deviceList", seen, x -> x.s == null && s.station_id.equals(x.b.parentId)));
                }
            }
            for (State.Station s : st.stations) {
                if (seen.stream().anyMatch(x -> x.s != null && s.station_id.equals(x.b.parentId))) {
                    shared.add(holder(st, s, "deviceShareList", seen, x -> x.s != null && s.station_id.equals(x.b.parentId)));
                }
            }
        } else {
            for (State.ProviderUser u : st.providerUsers) {
                if (a.provider_id.equals(u.provider_id)) {
                    users.add(holder(st, u, "deviceList", seen, x -> u.provider_user_id.equals(x.b.parentId)));
                }
            }
        }
        Seen mon = seen.stream().filter(x -> "1".equals(x.mon())).findFirst().orElse(null);
        return data("deviceCode", mon != null ? st.device(mon.b.device_id).device_num
                        : seen.isEmpty() ? st.setting.get("demo_device").getAsString() : null,
                "isDemo", seen.isEmpty() ? "1" : "0", "stationList", own, "stationListOfShare", shared,
                "providerUserList", users);
    }

    /** A station or provider user with the given devices in list (the other device list of a station empty). */
    private static JsonObject holder(State st, Object h, String list, List<Seen> seen, Predicate<Seen> in) {
        JsonObject o = GSON.toJsonTree(h).getAsJsonObject();
        o.add("deviceList", new JsonArray());
        if (h instanceof State.Station) {
            o.add("deviceShareList", new JsonArray());
        }
        o.add(list, GSON.toJsonTree(seen.stream().filter(in).map(x -> StationDeviceEndpoints.view(st, x.b, "is_Mon",
                x.mon(), "1".equals(x.b.sort) ? "user_isMon" : "pro_uer_isMon", x.mon(), "share_id",
                x.s == null ? null : x.s.share_id)).collect(Collectors.toList())));
        return o;
    }

    /** The reviewed devices the account sees: bound to its stations (user) or its users (provider), then shared with it. */
    private static List<Seen> seen(State st, Account a) {
        List<Seen> l = new ArrayList<>();
        String uid = a.sort == 1 ? a.id : a.provider_id;
        for (Binding b : st.bindings) {
            if (b.sort.equals(String.valueOf(a.sort)) && b.uid.equals(uid) && "1".equals(b.is_reviewed)) {
                l.add(new Seen(b, null));
            }
        }
        for (Share s : st.shares) {
            if (a.sort == 1 && a.id.equals(s.user_id)) {
                st.bindings.stream().filter(b -> b.id.equals(s.bind_id) && "1".equals(b.is_reviewed))
                        .forEach(b -> l.add(new Seen(b, s)));
            }
        }
        return l;
    }

    /** The device with this number, which the token's account must see (or the demo device). */
    private static Device visible(Request r, String num) {
        Account a = r.account();
        Device d = r.state.deviceByNum(num);
        if (d == null) {
            throw fail("设备不存在");
        }
        if (!num.equals(r.state.setting.get("demo_device").getAsString())
                && seen(r.state, a).stream().noneMatch(x -> x.b.device_id.equals(d.device_id))) {
            throw fail("无权查看该设备");
        }
        return d;
    }

    /** The answer head: deviceCode, isDemo, the holder's name as name and realname, and runData. */
    private static Map<String, Object> answer(State st, Device d, Object runData) {
        String name = d.deviceName;
        for (Binding b : st.bindings) {
            if (b.device_id.equals(d.device_id)) {
                for (State.Station s : st.stations) {
                    name = "1".equals(b.sort) && s.station_id.equals(b.parentId) ? s.name : name;
                }
                for (State.ProviderUser u : st.providerUsers) {
                    name = "2".equals(b.sort) && u.provider_user_id.equals(b.parentId) ? u.realname : name;
                }
            }
        }
        return data("deviceCode", d.device_num, "isDemo",
                d.device_num.equals(st.setting.get("demo_device").getAsString()) ? "1" : "0", "name", name,
                "realname", name, "runData", runData);
    }

    /** One day (offset) of the device as MonitorInfo: hourly history, day sums, the last hour's power as a share of the rated power. */
    private static Map<String, Object> day(State st, Device d, int day) {
        List<Object> hours = new ArrayList<>();
        double wh = 0, highest = 0, last = 0;
        int working = 0;
        for (Reading rd : st.readings.getOrDefault(d.device_num, Collections.emptyList())) {
            if (rd.day == day) {
                for (int i = 0; i < rd.power.length; i++) {
                    float p = rd.power[i];
                    hours.add(data("gatherDate", String.format("%02d:00", rd.hour + i), "power", p,
                            "elec", (float) (p / 1000.0), "reduce", (float) (p / 1000.0 * CO2_KG_PER_KWH)));
                    wh += p;
                    working += p > 0 ? 1 : 0;
                    highest = Math.max(highest, p);
                    last = p;
                }
            }
        }
        return data("clockHistory", hours, "dayElecSum", num(wh / 1000), "dayWorkTime", String.valueOf(working),
                "dayReduceSum", num(wh / 1000 * CO2_KG_PER_KWH), "totalElecSum",
                num(energyKwh(st, d.device_num, Integer.MIN_VALUE, 0)),
                "dynamicPower", num(last / Double.parseDouble(d.power)), "highestPower", (float) highest);
    }

    /** Statistics of the device for sort 1 day / 2 month / 3 year / 4 lifetime, Time naming the period. */
    private static Object statistics(Request r, Device d) {
        State st = r.state;
        int sort = r.n("sort", 0);
        if (sort == 1) {
            return answer(st, d, day(st, d, offset(r.need("Time"), 0)));
        }
        String p = sort == 2 ? "month" : sort == 3 ? "year" : sort == 4 ? "total" : null;
        if (p == null) {
            throw fail("参数sort错误");
        }
        int from = Integer.MIN_VALUE, to = 0;
        if (sort == 2) {
            YearMonth ym = parse(() -> YearMonth.parse(r.need("Time")));
            from = offset(ym.atDay(1).toString(), 0);
            to = offset(ym.atEndOfMonth().toString(), 0);
        } else if (sort == 3) {
            Year y = parse(() -> Year.parse(r.need("Time")));
            from = offset(y.atDay(1).toString(), 0);
            to = offset(y.atMonth(12).atEndOfMonth().toString(), 0);
        }
        // Per period entry (day / month / year): watt-hours, working hours, highest hourly power.
        Map<String, double[]> buckets = new TreeMap<>();
        for (Reading rd : st.readings.getOrDefault(d.device_num, Collections.emptyList())) {
            if (rd.day >= from && rd.day <= to) {
                String date = State.day(rd.day).toString();
                double[] b = buckets.computeIfAbsent(sort == 2 ? date : date.substring(0, sort == 3 ? 7 : 4),
                        k -> new double[3]);
                for (float w : rd.power) {
                    b[0] += w;
                    b[1] += w > 0 ? 1 : 0;
                    b[2] = Math.max(b[2], w);
                }
            }
        }
        String gather = sort == 2 ? "gatherDay" : sort == 3 ? "gatherMonth" : "gatherYear";
        String work = sort == 2 ? "dayWorkTime" : sort == 3 ? "monthWorkTime" : "yearWorkTime";
        List<Object> history = new ArrayList<>();
        double wh = 0, hours = 0, highest = 0;
        for (Map.Entry<String, double[]> e : buckets.entrySet()) {
            double[] b = e.getValue();
            history.add(data(gather, e.getKey(), "elec", (float) (b[0] / 1000), "reduce",
                    (float) (b[0] / 1000 * CO2_KG_PER_KWH), work, num(b[1]),
                    "power", (float) (b[1] > 0 ? b[0] / b[1] : 0)));
            wh += b[0];
            hours += b[1];
            highest = Math.max(highest, b[2]);
        }
        return answer(st, d, data(p + "ElecSum", num(wh / 1000), p + "WorkTime", num(hours),
                p + "ReduceSum", num(wh / 1000 * CO2_KG_PER_KWH), p + "Power", num(hours > 0 ? wh / hours : 0),
                sort == 2 ? "dayHistroy" : sort == 3 ? "monthHistory" : "yearsHistory", history,
                "highestPower", num(highest)));
    }

    /** The day offset from today of a "yyyy-MM-dd" date (def when absent). */
    private static int offset(String date, int def) {
        return date == null ? def
                : (int) ChronoUnit.DAYS.between(LocalDate.now(), parse(() -> LocalDate.parse(date)));
    }

    private static <T> T parse(java.util.function.Supplier<T> p) {
        try {
            return p.get();
        } catch (DateTimeParseException e) {
            throw fail("日期格式错误");
        }
    }

    /** A figure as plain numeric text, at most three decimals. */
    private static String num(double v) {
        return BigDecimal.valueOf(v).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
