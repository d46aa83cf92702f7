/* Stand-in for the app's server: the app/message/ endpoints (the token's account's messages by type,
 * newest first: overview, pages, unread count, mark read, delete) and app/comments/addComments
 * (feedback kept in state.comments). A message belongs to the account whose identity is its u_or_p and
 * whose id (user id / pid) is its user_id. */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.server.State.Account;
import standin.server.State.Message;
import standin.server.StandInServer.Endpoint;

import static standin.server.Request.data;
import static standin.server.Request.fail;

final class MessageEndpoints {

    static void register(Map<String, Endpoint> m) {
        m.put("app/message/getMessageListIndex", r -> {
            Account a = owner(r);
            return data("pageModel1", r.page(of(r.state, a, "1")), "pageModel2", r.page(of(r.state, a, "2")),
                    "pageModel3", r.page(of(r.state, a, "3")));
        });
        m.put("app/message/getMessageList", r -> data("pageModel", r.page(of(r.state, owner(r), r.need("type")))));
        m.put("app/message/getMessageListUnReadCount", r -> data("count", String.valueOf(
                of(r.state, owner(r), null).stream().filter(x -> "0".equals(x.is_read)).count())));
        m.put("app/message/updateMessageStatus", r -> {
            String status = r.need("status");
            named(r).forEach(x -> x.is_read = status);
            return null;
        });
        m.put("app/message/deleteMessage", r -> {
            r.state.messages.removeAll(named(r));
            return null;
        });
        m.put("app/comments/addComments", r -> {
            Account a = r.own(r.n("sort", 0), "uid");
            r.state.comments.add(new Gson().toJsonTree(data("id", r.state.nextId(), "u_or_p", String.valueOf(a.sort),
                    "user_id", r.s("uid"), "mobile", r.s("mobile"), "content", r.need("content"), "add_time",
                    State.now())).getAsJsonObject());
            return null;
        });
    }

    /** The token's account, which info uid must name (user id or pid, by its identity). */
    private static Account owner(Request r) {
        return r.own(r.account().sort, "uid");
    }

    private static boolean mine(Message x, Account a) {
        return x.u_or_p.equals(String.valueOf(a.sort)) && x.user_id.equals(a.sort == 1 ? a.id : a.provider_id);
    }

    /** The account's messages of the type (any type for null), newest first. */
    private static List<Message> of(State st, Account a, String type) {
        return st.messages.stream().filter(x -> mine(x, a) && (type == null || type.equals(x.type)))
                .sorted(Comparator.comparing((Message x) -> x.add_time).thenComparing(x -> Long.parseLong(x.id))
                        .reversed()).collect(Collectors.toList());
    }

    /** The messages info messageIds names, each known and the token account's. */
    private static List<Message> named(Request r) {
        Account a = r.account();
        JsonElement ids = r.info.get("messageIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw fail("参数messageIds不能为空");
        }
        List<Message> found = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            Message x = r.state.messages.stream().filter(y -> y.id.equals(id.getAsString())).findFirst()
                    .orElseThrow(() -> fail("消息不存在"));
            if (!mine(x, a)) {
                throw fail("无权操作");
            }
            found.add(x);
        }
        return found;
    }
}
