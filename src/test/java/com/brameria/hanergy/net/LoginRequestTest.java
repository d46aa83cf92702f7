/*
 * Exercises LoginRequest against the test server: each test fires a login call with a recording
 * callback, idles until that callback reports, then checks which of its two hooks ran. The user
 * login decodes its success payload into a LoginResponse. The provider login is tried first with a
 * wrong password and then with the right one.
 */
package com.brameria.hanergy.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.net.callback.SimpleCallBack;
import com.brameria.hanergy.net.request.LoginRequest;
import com.brameria.hanergy.net.response.LoginResponse;

import org.junit.Test;

public class LoginRequestTest extends ServerTest {

    /**
     * Records whichever hook fires. Both hooks set done, so it marks completion whether the call
     * succeeded or failed.
     */
    static class Answer extends SimpleCallBack {
        String result;
        String error;
        boolean done;

        @Override
        public void onSuccess(String result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(String msg) {
            error = msg;
            done = true;
        }
    }

    /**
     * Holds the test on the done flag, so the assertions never read fields that a pending request
     * has not yet set.
     */
    private Answer await(Answer answer) {
        idleUntil(() -> answer.done);
        return answer;
    }

    @Test
    public void userLoginReachesServerAndParses() {
        Answer a = new Answer();
        LoginRequest.u_login(null, "13800000001", "123456", a);
        await(a);
        // A null error means onError never ran before done was set, so the payload below came from
        // onSuccess.
        assertNull(a.error);
        LoginResponse response = JsonHelper.jsonToObject(a.result, LoginResponse.class);
        assertNotNull(response.token);
        assertEquals("13800000001", response.user.phone);
        assertEquals("1", response.hasBind);
    }

    @Test
    public void providerWrongPasswordReachesOnErrorWithServerMessage() {
        Answer a = new Answer();
        LoginRequest.p_login(null, "13900000001", "wrong", a);
        await(a);
        assertNull(a.result);
        assertEquals("密码错误", a.error);
        Answer right = new Answer();
        LoginRequest.p_login(null, "13900000001", "123456", right);
        await(right);
        assertNotNull(JsonHelper.jsonToObject(right.result, LoginResponse.class).provider);
    }
}
