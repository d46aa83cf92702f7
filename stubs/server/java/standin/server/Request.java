/* Stand-in for the app's server: one request as the endpoints see it (query parameters auth, token,
 * info, the uploaded file parts) with the checks a real server makes (valid token, own records). */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    /** An error answer: errCode and msg of the envelope. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** errCode for a missing or unknown token. */
    public static final int NOT_LOGGED_IN = 2;

    public final State state;
    public final Map<String, String> query;
    public final JsonObject info;
    /** Multipart parts by name: file name and content. */
    public final Map<String, Part> parts;

    public static final class Part {
        public final String filename;
        public final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    Request(State state, Map<String, String> query, Map<String, Part> parts) {
        this.state = state;
        this.query = query;
        this.parts = parts;
        String json = query.get("info");
        info = json == null || json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    public static ApiError fail(String msg) {
        return new ApiError(1, msg);
    }

    /** The info value as text (numbers too), or null when absent. */
    public String s(String key) {
        JsonElement e = info.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The info value, which must be non-empty. */
    public String need(String key) {
        String v = s(key);
        if (v == null || v.isEmpty()) {
            throw fail("参数" + key + "不能为空");
        }
        return v;
    }

    public int n(String key, int def) {
        String v = s(key);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    /** The account the token was issued to. */
    public State.Account account() {
        State.Account a = state.tokens.get(query.get("token"));
        if (a == null) {
            throw new ApiError(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return a;
    }

    /** The token's account, which must be of this identity (1 user, 2 provider) and whose id (user id / pid) info[idKey] names. */
    public State.Account own(int sort, String idKey) {
        State.Account a = account();
        if (a.sort != sort || !(sort == 1 ? a.id : a.provider_id).equals(s(idKey))) {
            throw fail("无权操作");
        }
        return a;
    }

    /** One page (info currentPage, pageSize) of the items, as BasePage with dataList; an empty list is page 1 of 1,
     * a page past the last one is empty. */
    public Map<String, Object> page(List<?> items) {
        int size = Math.max(1, n("pageSize", 10));
        int total = items.size();
        int pages = Math.max(1, (int) ((total + (long) size - 1) / size));
        int current = Math.max(1, n("currentPage", 1));
        int start = (int) Math.min(total, (current - 1L) * size);
        int end = (int) Math.min(total, (long) start + size);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("totalRecord", total);
        p.put("totalPage", pages);
        p.put("pageSize", size);
        p.put("currentPage", current);
        p.put("previous", Math.max(1, current - 1));
        p.put("next", Math.min(pages, current + 1));
        p.put("startRow", start);
        p.put("endRow", end);
        p.put("first", 1);
        p.put("last", pages);
        p.put("dataList", items.subList(start, end));
        return p;
    }

    /** A map of the given key/value pairs, for answers. */
    public static Map<String, Object> data(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
