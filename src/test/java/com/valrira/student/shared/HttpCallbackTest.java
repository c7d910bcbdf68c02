/*
 * Checks how the HTTP callback reacts to the server's token answers, using real requests against
 * the stub server. An expired token is refreshed and the call retried, and a stale CSRF value is
 * fetched again for a POST. An unknown token ends in error 40004, a cleared token and the logout
 * notice. Each test records the outcome in a Probe and allows up to 20 s of real time for it. The
 * last test round-trips text containing an emoji through the string codec.
 */
package com.valrira.student.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.model.VerifyToken;
import com.obvimex.libhttp.token.DialogLoginOutActivity;
import com.obvimex.libhttp.token.TokenStore;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;
import com.valrira.student.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import stubserver.StubServer;

/** The token rules every screen's requests rest on: the server's codes and what HttpCallback does with them; also StringUtils' emoji text codec. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    /**
     * Records the body of a success or the code of an error; the tests treat error 0 with no body
     * as still pending.
     */
    static class Probe<T extends BaseResponse> extends HttpCallback<T> {
        final AtomicReference<T> ok = new AtomicReference<>();
        final AtomicInteger error = new AtomicInteger();

        @Override
        public void onSuccess(Call<T> call, T body) {
            ok.set(body);
        }

        @Override
        public void onError(int code, String msg) {
            error.set(code);
        }
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        String token = Session.login();
        // The token is marked expired on the server after login, so the first request is answered
        // as expired.
        StubServer.start().store.expire(token);
        Probe<BaseResponse<VerifyToken>> probe = new Probe<>();
        RetrofitClient.getAPIService().getVerifyToken().enqueue(probe);
        Looper2.until(() -> probe.ok.get() != null || probe.error.get() != 0, 20000);
        assertEquals(0, probe.error.get());
        // Success together with a changed stored token shows the refresh happened before the
        // retry.
        assertNotEquals(token, TokenStore.getTokenStore().getToken());
    }

    @Test
    public void staleCsrfIsFetchedAgainForAPost() throws Exception {
        String token = Session.login();
        // Keeps the valid token but pairs it with the CSRF value stale.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(token, "stale"));
        Probe<BaseResponse> probe = new Probe<>();
        RetrofitClient.getAPIService().postSubmitFeedActivity("the video stops", "1", "").enqueue(probe);
        Looper2.until(() -> probe.ok.get() != null || probe.error.get() != 0, 20000);
        assertEquals(0, probe.error.get());
        assertEquals(StubServer.start().store.csrf(token), TokenStore.getTokenStore().getCsrfToken());
    }

    @Test
    public void unknownTokenForcesLogout() throws Exception {
        Session.login();
        // not-a-token is unknown to the server, which answers 40004.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("not-a-token", null));
        Probe<BaseResponse<VerifyToken>> probe = new Probe<>();
        RetrofitClient.getAPIService().getVerifyToken().enqueue(probe);
        Looper2.until(() -> probe.error.get() != 0, 20000);
        assertEquals(40004, probe.error.get());
        assertNull(TokenStore.getTokenStore().getToken());
        Application app = RuntimeEnvironment.getApplication();
        // The forced logout starts DialogLoginOutActivity on the application, not on a screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DialogLoginOutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emojiSurvivesTheStringCodecRoundTrip() {
        // The emoji is one code point outside the Basic Multilingual Plane, written as a surrogate
        // pair between two ASCII letters.
        String text = "a\uD83D\uDE00b";
        assertEquals(text, StringUtils.getEmoji(RuntimeEnvironment.getApplication(), StringUtils.getString(text)));
    }
}
