/*
 * Runs the register and reset screens against an AccountServer started for each test, whose base
 * address reaches the app through the "aelos.server" system property. Answers come back off the
 * main thread, so await() polls the looper until a condition holds. call() reaches the server
 * directly to set up accounts, follow mail links or try a code. The server also reports what it
 * stored: the texted code through text(), a password through password() and a mail link through
 * mail().
 */
package com.jalbelor.aelos.activity;

import static android.os.Looper.getMainLooper;
import static com.jalbelor.aelos.activity.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.activity.ResetPassword.ResetPasswordActivity;
import com.jalbelor.aelos.activity.register.RegisterMainActivity;
import com.jalbelor.aelos.server.AccountServer;
import com.jalbelor.aelos.util.SPUtils;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register and reset screens against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AccountTest {

    private static final String PHONE = "13800138000";
    private static final String MAIL = "amy@example.com";
    /** HttpUrl reads the server address once, so every test's server takes the first one's port. */
    private static int port;
    private AccountServer server;

    @Before
    public void setUp() throws IOException {
        // The first test passes 0, and each later test passes the port kept by the test before it.
        server = new AccountServer(port);
        port = server.port();
        // The property is set before any screen is built, so every app request in this test goes
        // to this server.
        System.setProperty("aelos.server", server.base());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerByPhone() throws Exception {
        PhoneVerifyActivity1 verify = submit(RegisterMainActivity.class, false, PHONE, "abc123");
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closes once the code request is answered.
        await(() -> !progress.isShowing());
        // 61 seconds on the clock end the wait before a code can be sent again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        View resend = verify.findViewById(R.id.bn_code);
        touch(resend, MotionEvent.ACTION_DOWN);
        // A press alone sends nothing; the resend request goes out on ACTION_UP, which shows the
        // progress dialog again.
        assertFalse(progress.isShowing());
        touch(resend, MotionEvent.ACTION_UP);
        assertTrue(progress.isShowing());
        await(() -> !progress.isShowing());
        login(verify, "0000");
        // A wrong code must be refused with the error_verify_code toast.
        assertEquals(str(R.string.error_verify_code), ShadowToast.getTextOfLatestToast());
        // The code the server texted completes the sign-up and leads to ScanBleActivity, and the
        // server now holds the chosen password.
        login(verify, server.text(PHONE));
        next(verify, ScanBleActivity.class);
        assertEquals("abc123", server.password(PHONE));
    }

    @Test
    public void registeredPhoneIsRefused() throws Exception {
        registerPhone();
        submit(RegisterMainActivity.class, false, PHONE, "abc123");
        // The refusal comes back as the jump toast, and the server never texts a code to the
        // number already taken.
        await(() -> str(R.string.jump).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.text(PHONE));
    }

    @Test
    public void registerByEmail() throws Exception {
        // A form closed while its request is out: the answer reaches a fragment no longer in it.
        Activity closed = Robolectric.buildActivity(RegisterMainActivity.class).setup().get();
        fill(closed, true, "bob@example.com", "abc123");
        Instrumentation lifecycle = InstrumentationRegistry.getInstrumentation();
        lifecycle.callActivityOnPause(closed);
        lifecycle.callActivityOnStop(closed);
        lifecycle.callActivityOnDestroy(closed);
        // Sleeps until the answer is queued on the main looper, up to 250 tries of 20 ms, without
        // running it yet.
        for (int i = 0; shadowOf(getMainLooper()).isIdle(); i++) {
            assertTrue(i < 250);
            Thread.sleep(20);
        }
        // Runs that answer against the destroyed screen, and the test goes on only if nothing
        // throws.
        shadowOf(getMainLooper()).idle();
        Activity form = submit(RegisterMainActivity.class, true, MAIL, "abc123");
        assertEquals(MAIL, next(form, SendEmailActivity.class).getStringExtra("emailAddress"));
        // Following the mail link activates the account, so a second tap gets the
        // account_has_been_activated dialog.
        call(server.mail(MAIL));
        form.findViewById(R.id.register_btn).performClick();
        await(() -> dialogSays(R.string.account_has_been_activated));
    }

    @Test
    public void resetByPhone() throws Exception {
        registerPhone();
        SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication());
        // A stored user phone is written so the test can see the reset clear it.
        sp.putString("user_phone", PHONE);
        PhoneVerifyActivity1 verify = submit(ResetPasswordActivity.class, false, PHONE, "new123");
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        // A direct reset call with a wrong code is answered "false".
        assertEquals("false", call(server.base() + "forget", "phone", PHONE, "newpass", "new123", "code", "0000"));
        login(verify, server.text(PHONE));
        next(verify, LoginActivity.class);
        assertEquals("new123", server.password(PHONE));
        // After a successful reset the stored user fields read as null.
        assertNull(sp.getUserInfoBySp().phone);
    }

    @Test
    public void unknownPhoneResetIsRefused() throws Exception {
        PhoneVerifyActivity1 verify = submit(ResetPasswordActivity.class, false, PHONE, "new123");
        // For an unknown number the verify screen finishes and shows the not_exist_phone toast.
        await(verify::isFinishing);
        assertEquals(str(R.string.not_exist_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetByEmail() throws Exception {
        // The first account is registered and then activated by its mail link; the second is
        // registered but never activated.
        call(server.base() + "registerEmail", "usermail", MAIL, "password", "abc123", "language", "CN");
        call(server.mail(MAIL));
        call(server.base() + "registerEmail", "usermail", "bob@example.com", "password", "abc123", "language", "CN");
        Activity form = submit(ResetPasswordActivity.class, true, MAIL, "new123");
        assertEquals(MAIL, next(form, SendEmailActivity.class).getStringExtra("emailAddress"));
        // The new password is not applied until the reset mail's link is followed.
        assertEquals("abc123", server.password(MAIL));
        call(server.mail(MAIL));
        assertEquals("new123", server.password(MAIL));
        ((EditText) form.findViewById(R.id.leju_register_email_address)).setText("bob@example.com");
        form.findViewById(R.id.register_btn).performClick();
        await(() -> dialogSays(R.string.account_is_not_activated));
    }

    @Test
    public void serverDownWithoutNetwork() throws Exception {
        server.stop();
        Context app = RuntimeEnvironment.getApplication();
        // With the server stopped and no active network, the request must end in the
        // fail_connect_net toast with the progress dialog closed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(RegisterMainActivity.class, true, MAIL, "abc123");
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> str(R.string.fail_connect_net).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    /** Fills the phone or e-mail form of the screen and taps its button; a phone form opens PhoneVerifyActivity1. */
    private <T extends Activity> T submit(Class<? extends Activity> screen, boolean email, String user, String password) throws Exception {
        Activity form = Robolectric.buildActivity(screen).setup().get();
        fill(form, email, user, password);
        // An e-mail form stays on its own screen; T is unchecked, so the caller's type must match
        // what is returned.
        if (email) return (T) form;
        // The verify screen is built from the intent the form started, so it gets that intent's
        // extras.
        return (T) Robolectric.buildActivity(PhoneVerifyActivity1.class, next(form, PhoneVerifyActivity1.class)).setup().get();
    }

    private static void fill(Activity form, boolean email, String user, String password) {
        // The e-mail tab is tapped, then the looper idled, so the e-mail fields exist before they
        // are looked up.
        if (email) form.findViewById(R.id.register_email_text).performClick();
        shadowOf(getMainLooper()).idle();
        ((EditText) form.findViewById(email ? R.id.leju_register_email_address : R.id.leju_register_phone_number)).setText(user);
        ((EditText) form.findViewById(email ? R.id.leju_register_email_password : R.id.leju_register_phone_password)).setText(password);
        form.findViewById(R.id.register_btn).performClick();
    }

    /** A phone account made straight on the server: a texted code, then Register with it. */
    private void registerPhone() throws IOException {
        // The code given to "sms" is the one that Register then checks.
        call(server.base() + "sms", "phone", PHONE, "type", "register", "code", "1234");
        call(server.base() + "Register", "username", PHONE, "password", "abc123", "code", "1234");
    }

    private static void login(Activity verify, String code) {
        ((EditText) verify.findViewById(R.id.ed_verification)).setText(code);
        verify.findViewById(R.id.bt_login).performClick();
    }

    private static Intent next(Activity from, Class<?> screen) throws InterruptedException {
        // The intent is kept in a one-element array because a lambda can only change the contents
        // of an effectively final variable.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Runs the main looper until the condition holds; the HTTP calls answer on okhttp's threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            // 250 tries of 20 ms give about five seconds before the test fails.
            assertTrue(i < 250);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static boolean dialogSays(int msg) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView text = d.findViewById(R.id.dialog_msg);
        // The latest dialog may have no dialog_msg view, as a progress dialog does, so a missing
        // view counts as false.
        return d.isShowing() && text != null && str(msg).equals(text.getText().toString());
    }

    private static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** A GET, or a form POST when name/value pairs are given, straight to the server. */
    private static String call(String url, String... form) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (form.length > 0) {
            FormBody.Builder body = new FormBody.Builder();
            // The form arguments are read two at a time, as name and value.
            for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
            request.post(body.build());
        }
        // try-with-resources closes the response once its body has been read.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
