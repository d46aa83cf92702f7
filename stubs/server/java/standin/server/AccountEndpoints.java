/* Stand-in for the app's server: the account endpoints of app/user/ (sort 1, keyed by phone, id uid)
 * and app/provider/ (sort 2, keyed by mobile, id pid): login, register with a text-message captcha
 * (providers with a known dealer code), password reset and change, push and home switches, profile
 * and avatar. */
package standin.server;

import java.util.Base64;
import java.util.Map;

import standin.server.State.Account;
import standin.server.StandInServer.Endpoint;

import static standin.server.Request.data;
import static standin.server.Request.fail;

final class AccountEndpoints {

    static void register(Map<String, Endpoint> m) {
        for (int sort = 1; sort <= 2; sort++) {
            final int s = sort;
            String p = s == 1 ? "app/user/" : "app/provider/";
            m.put(p + "login", r -> login(r, s));
            m.put(p + "getRegistCapacha", r -> {
                String phone = freePhone(r, s);
                if (s == 2) {
                    dealer(r);
                }
                r.state.sendCaptcha(phone);
                return null;
            });
            m.put(p + "register", r -> register(r, s));
            m.put(p + "getBackPwdCapacha", r -> {
                r.state.sendCaptcha(known(r, s).login());
                return null;
            });
            m.put(p + "getBackPwd", r -> {
                String phone = known(r, s).login();
                if (!r.state.takeCaptcha(phone, r.s("capacha"))) {
                    throw fail("验证码错误");
                }
                r.state.resetChecked.add(s + ":" + phone);
                return null;
            });
            m.put(p + "addNewPwd", r -> {
                Account a = known(r, s);
                String pwd = r.need("pwd1");
                if (!pwd.equals(r.s("pwd2"))) {
                    throw fail("两次密码输入不一致");
                }
                if (!r.state.resetChecked.remove(s + ":" + a.login())) {
                    throw fail("请先验证手机验证码");
                }
                a.pwd = pwd;
                a.update_time = State.now();
                return null;
            });
            String id = s == 1 ? "uid" : "pid";
            m.put(p + "updateNewPwd", r -> {
                Account a = r.own(s, id);
                if (!a.pwd.equals(r.s("oldpwd"))) {
                    throw fail("原密码错误");
                }
                a.pwd = r.need("newPwd");
                a.update_time = State.now();
                return null;
            });
        }
        m.put("app/user/updateMessageStatus", r -> {
            r.own(1, "uid").message_close = r.s("status");
            return null;
        });
        m.put("app/provider/updateMessageAndHomeStatus", r -> {
            Account a = r.own(2, "pid");
            if ("1".equals(r.s("sort"))) {
                a.message_close = r.s("status");
            } else if ("2".equals(r.s("sort"))) {
                a.userlist_home = r.s("status");
            } else {
                throw fail("参数sort错误");
            }
            return null;
        });
        m.put("app/user/selectUserInfo", r -> data("user", State.view(r.own(1, "uid"))));
        m.put("app/provider/selectProviderInfo", r -> data("provider", State.view(r.own(2, "pid"))));
        m.put("app/user/updateUserInfo", r -> updateInfo(r, r.own(1, "id")));
        m.put("app/provider/updateProviderInfo", r -> updateInfo(r, r.own(2, "provider_id")));
        m.put("app/user/updateUserImg", r -> avatar(r, r.own(1, "uid")));
        m.put("app/provider/updateProviderImg", r -> avatar(r, r.own(2, "pid")));
    }

    private static Object login(Request r, int sort) {
        Account a = known(r, sort);
        if (!a.pwd.equals(r.s("pwd"))) {
            throw fail("密码错误");
        }
        a.login_time = State.now();
        return data("timestamp", System.currentTimeMillis() / 1000, "token", r.state.newToken(a),
                sort == 1 ? "user" : "provider", State.view(a), "hasBind", hasBind(r.state, a) ? "1" : "0");
    }

    /** A user has something bound with a station of his own or a device shared with him; a provider with a user. */
    private static boolean hasBind(State st, Account a) {
        if (a.sort == 1) {
            return st.stations.stream().anyMatch(x -> a.id.equals(x.userid))
                    || st.shares.stream().anyMatch(x -> a.id.equals(x.user_id));
        }
        return st.providerUsers.stream().anyMatch(x -> a.provider_id.equals(x.provider_id));
    }

    private static Object register(Request r, int sort) {
        String phone = freePhone(r, sort);
        String code = sort == 2 ? dealer(r) : null;
        if (!r.state.takeCaptcha(phone, r.s("capacha"))) {
            throw fail("验证码错误");
        }
        Account a = new Account();
        a.sort = sort;
        a.id = r.state.nextId();
        a.pwd = r.need("pwd");
        a.message_close = "0";
        a.is_delete = "0";
        a.add_time = State.now();
        if (sort == 1) {
            a.phone = phone;
        } else {
            a.mobile = phone;
            a.provider_id = a.id;
            a.provider_code = code;
            a.provider_boss_code = "";
            a.authority = "1";
            a.userlist_home = "0";
        }
        r.state.accounts(sort).add(a);
        return null;
    }

    private static String phoneKey(int sort) {
        return sort == 1 ? "phone" : "mobile";
    }

    /** The registered account named by the request's phone / mobile. */
    private static Account known(Request r, int sort) {
        Account a = r.state.account(sort, r.need(phoneKey(sort)));
        if (a == null) {
            throw fail("该手机号未注册");
        }
        return a;
    }

    /** The request's phone / mobile, well-formed and not yet registered. */
    private static String freePhone(Request r, int sort) {
        String phone = r.need(phoneKey(sort));
        if (!phone.matches("1\\d{10}")) {
            throw fail("手机号码格式错误");
        }
        if (r.state.account(sort, phone) != null) {
            throw fail("该手机号已注册");
        }
        return phone;
    }

    /** The dealer code, if it and its password are known. */
    private static String dealer(Request r) {
        String code = r.need("providerCode");
        for (State.Dealer d : r.state.dealers) {
            if (d.code.equals(code) && d.pwd.equals(r.s("providerPwd"))) {
                return code;
            }
        }
        throw fail("经销商编号或密码错误");
    }

    private static Object updateInfo(Request r, Account a) {
        a.nickname = r.s("nickname");
        a.realname = r.s("realname");
        a.province_id = r.s("province_id");
        a.city_id = r.s("city_id");
        a.district_id = r.s("district_id");
        a.address = r.s("address");
        a.update_time = State.now();
        return null;
    }

    /** Stores the uploaded "imgs" picture under a fresh name and makes it the account's avatar. */
    private static Object avatar(Request r, Account a) {
        Request.Part img = r.parts.get("imgs");
        if (img == null || img.data.length == 0) {
            throw fail("请选择图片");
        }
        String ext = img.filename != null && img.filename.contains(".")
                ? img.filename.substring(img.filename.lastIndexOf('.')) : ".jpg";
        String name = "avatar" + r.state.nextId() + ext;
        r.state.files.put(name, Base64.getEncoder().encodeToString(img.data));
        a.avatar = name;
        return data("uid", a.sort == 1 ? a.id : a.provider_id, "filename", name);
    }
}
