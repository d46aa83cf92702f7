/* Stand-in for the app's server: its data. Loaded with gson from the seed file (seed.json); field
 * names are the JSON names the app reads, so records go out as they are (accounts without pwd). */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {

    /** A user (sort 1, logs in by phone) or provider (sort 2, by mobile; pid = provider_id) account: UserInfo's fields. */
    public static final class Account {
        public String id, phone, mobile, pwd, nickname, realname, avatar, address, province_id, city_id, district_id,
                message_close, userlist_home, provider_id, provider_code, provider_boss_code, authority, share,
                is_delete, add_time, update_time, login_time;
        transient int sort;

        /** The phone the account logs in with. */
        public String login() {
            return sort == 1 ? phone : mobile;
        }
    }

    /** A dealer code and password a provider registers with. */
    public static final class Dealer {
        public String code, pwd, name;
    }

    /** A user's station (StationBean's own fields). */
    public static final class Station {
        public String station_id, userid, name, power, type_name, type_id, city_code, address, parallel_time,
                province_id, city_id, district_id, angle, direction, add_time;
    }

    /** A provider's end user (PUserBean's own fields). */
    public static final class ProviderUser {
        public String provider_user_id, provider_id, realname, mobile, power, type_name, type_id, province_id,
                city_id, district_id, address, city_code, add_time;
    }

    /** A device the server knows (the hardware): rated power in W, its running/connection status ("0" normal). */
    public static final class Device {
        public String device_id, device_num, deviceName, deviceAcount, power, runningStatus, connectionStatus;
    }

    /** A device bound to a station (sort "1", uid = user id) or a provider's user (sort "2", uid = pid). */
    public static final class Binding {
        public String id, device_id, sort, uid, parentId, is_reviewed, is_Mon, add_time;
    }

    /** A bound device shared by its owner (owner_id) with another user (user_id, mobile). */
    public static final class Share {
        public String share_id, device_id, bind_id, owner_id, user_id, mobile, name, is_Mon, share_time;
    }

    /** One day of a device's readings: day = offset from today (0 today, -1 yesterday), power[i] = mean W in hour (hour + i). */
    public static final class Reading {
        public int day, hour;
        public float[] power;
    }

    /** A message to one account: u_or_p "1" user / "2" provider, type "1" share / "2" review / "3" system. */
    public static final class Message {
        public String id, u_or_p, user_id, type, message_title, message_content, is_read, is_delete, add_time;
    }

    /** An FAQ or help entry; u_or_p "0" for both identities. */
    public static final class Article {
        public String id, u_or_p, question_title, question_content, is_delete, is_send, add_time, update_time;
    }

    public JsonObject setting, version, phone;
    public List<Account> users = new ArrayList<>(), providers = new ArrayList<>();
    public List<Dealer> dealers = new ArrayList<>();
    public List<JsonObject> regions = new ArrayList<>(), reasons = new ArrayList<>(), regs = new ArrayList<>(),
            comments = new ArrayList<>();
    /** Weather (weatherInf, temperature, h_tmp, l_tmp) by city code. */
    public Map<String, JsonObject> weather = new HashMap<>();
    public List<Station> stations = new ArrayList<>();
    public List<ProviderUser> providerUsers = new ArrayList<>();
    public List<Device> devices = new ArrayList<>();
    public List<Binding> bindings = new ArrayList<>();
    public List<Share> shares = new ArrayList<>();
    /** Readings by device number. */
    public Map<String, List<Reading>> readings = new HashMap<>();
    public List<Message> messages = new ArrayList<>();
    public List<Article> faqs = new ArrayList<>(), helps = new ArrayList<>();
    public List<String> productTypes = new ArrayList<>();
    /** Stored files (seed images, uploads) by name, base64. */
    public Map<String, String> files = new HashMap<>();

    transient Map<String, Account> tokens = new HashMap<>();
    transient Map<String, String> captchas = new HashMap<>();
    /** "sort:phone" of accounts whose reset captcha was checked. */
    transient Set<String> resetChecked = new HashSet<>();
    private transient int lastId = 1000;
    private transient final SecureRandom random = new SecureRandom();

    static State load(String path) {
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            State s = new Gson().fromJson(in, State.class);
            s.users.forEach(a -> a.sort = 1);
            s.providers.forEach(a -> a.sort = 2);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("seed " + path, e);
        }
    }

    /** A fresh id, unique across all records. */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** Adds an unread message of the type ("1" share, "2" review, "3" system) for the account. */
    public Message message(Account a, String type, String title, String content) {
        Message m = new Message();
        m.id = nextId();
        m.u_or_p = String.valueOf(a.sort);
        m.user_id = a.sort == 1 ? a.id : a.provider_id;
        m.type = type;
        m.message_title = title;
        m.message_content = content;
        m.is_read = "0";
        m.is_delete = "0";
        m.add_time = now();
        messages.add(m);
        return m;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The date of a reading's day offset. */
    public static LocalDate day(int offset) {
        return LocalDate.now().plusDays(offset);
    }

    public List<Account> accounts(int sort) {
        return sort == 1 ? users : providers;
    }

    /** The account of the given identity with this login phone, or null. */
    public Account account(int sort, String phone) {
        for (Account a : accounts(sort)) {
            if (phone != null && phone.equals(a.login())) {
                return a;
            }
        }
        return null;
    }

    public Device deviceByNum(String num) {
        for (Device d : devices) {
            if (d.device_num.equals(num)) {
                return d;
            }
        }
        return null;
    }

    public Device device(String id) {
        for (Device d : devices) {
            if (d.device_id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** The account as the app sees it: every field but the password. */
    public static JsonObject view(Account a) {
        JsonObject o = new Gson().toJsonTree(a).getAsJsonObject();
        o.remove("pwd");
        return o;
    }

    /** A fresh six-digit code for the phone, "sent" through the log (the SMS gateway stand-in). */
    String sendCaptcha(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, code);
        System.out.println("[SMS] " + phone + " 验证码 " + code);
        return code;
    }

    /** True, and the code used up, when it is the phone's current one. */
    boolean takeCaptcha(String phone, String code) {
        if (code == null || !code.equals(captchas.get(phone))) {
            return false;
        }
        captchas.remove(phone);
        return true;
    }

    String newToken(Account a) {
        String token = new java.math.BigInteger(128, random).toString(16);
        tokens.put(token, a);
        return token;
    }
}
