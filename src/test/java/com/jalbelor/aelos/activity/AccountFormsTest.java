/*
 * Runs the same Robolectric checks on RegisterMainActivity and ResetPasswordActivity, plus checks
 * of SendEmailActivity. Under zh-rCN both screens offer a phone tab and an e-mail tab; a tap swaps
 * the form and colours the active tab's underline. Under en-rUS only the e-mail form is offered.
 * The helpers tap and then idle the main looper, so posted work and dialogs are in place before
 * each assert.
 */
package com.jalbelor.aelos.activity;

import static android.os.Looper.getMainLooper;
import static com.jalbelor.aelos.activity.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.activity.ResetPassword.ResetPasswordActivity;
import com.jalbelor.aelos.activity.register.RegisterMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Register and reset screens: tabs by locale, each form's input checks, and the e-mail sent screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AccountFormsTest {

    /**
     * These field ids also mark the forms: only the active form's field can be found in the view
     * tree.
     */
    private static final int PHONE = R.id.leju_register_phone_number;
    private static final int MAIL = R.id.leju_register_email_address;

    @Test
    public void tabsSwitchBetweenPhoneAndEmailForms() {
        for (Class<? extends Activity> screen : screens()) {
            Activity a = open(screen);
            // The phone form is the starting tab in the Chinese locale.
            assertShows(a, PHONE, R.id.register_view_line1);
            click(a, R.id.register_email_text);
            assertShows(a, MAIL, R.id.register_view_line2);
            // An inactive underline reads colour 0, a fully transparent ColorDrawable.
            assertEquals(0, lineColor(a, R.id.register_view_line1));
            click(a, R.id.register_phone_text);
            assertShows(a, PHONE, R.id.register_view_line1);
        }
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void onlyEmailOutsideChina() {
        for (Class<? extends Activity> screen : screens()) {
            Activity a = open(screen);
            // Outside the Chinese locale the phone tab and its underline are GONE, not just
            // invisible, and the e-mail form shows from the start.
            assertEquals(View.GONE, a.findViewById(R.id.register_phone_text).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.register_view_line1).getVisibility());
            assertShows(a, MAIL, R.id.register_view_line2);
        }
    }

    @Test
    public void eachFormChecksItsFieldsInOrder() {
        for (Class<? extends Activity> screen : screens()) {
            Activity a = open(screen);
            // The first value of each pair is the malformed one; the second passes the field check
            // so that the password checks are reached.
            checks(a, PHONE, "1380013800", "13800138000",
                    R.string.input_phone_null_text, R.string.macth_phone_number_text);
            click(a, R.id.register_email_text);
            checks(a, MAIL, "amy@example", "amy@example.com",
                    R.string.input_email_null_text, R.string.macth_email_text);
        }
    }

    @Test
    public void sendEmailCountsDownOpensMailSiteAndTouchGoesToLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendEmailActivity.class)
                .putExtra("emailAddress", "amy@example.com");
        Activity a = Robolectric.buildActivity(SendEmailActivity.class, intent).setup().get();
        TextView button = a.findViewById(R.id.bt_verification_email);
        assertEquals("amy@example.com", ((TextView) a.findViewById(R.id.tv_email)).getText().toString());
        int seconds = seconds(button);
        // The countdown must start at 4 s or more, so that it is still running one second later.
        assertTrue(seconds >= 4);
        // One second on the main looper's clock takes the count down by exactly one.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(seconds - 1, seconds(button));
        // A full press and release while the countdown runs starts nothing.
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        assertNull(shadowOf(a).getNextStartedActivity());

        // 4.5 more seconds end the countdown: the screen sends an ACTION_VIEW intent for the mail
        // site and turns the button into the login button.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500));
        Intent browse = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse("http://www.example.com"), browse.getData());
        assertEquals(a.getString(R.string.login), button.getText().toString());

        // Only ACTION_UP starts the login screen, so a press alone starts nothing.
        touch(button, MotionEvent.ACTION_DOWN);
        assertNull(shadowOf(a).getNextStartedActivity());
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Going to login also finishes the e-mail screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void sendEmailLeftBeforeCountdownEndsOpensNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendEmailActivity.class)
                .putExtra("emailAddress", "amy@example.com");
        ActivityController<SendEmailActivity> screen = Robolectric.buildActivity(SendEmailActivity.class, intent).setup();
        // The left button and the full teardown both come before the countdown could end.
        screen.get().findViewById(R.id.iv_left).performClick();
        screen.pause().stop().destroy();
        // Six seconds outlast the countdown, and a destroyed screen must open neither the mail
        // site nor the login screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    /** Empty field, malformed field, empty password, malformed password: each tap shows its own dialog. */
    private static void checks(Activity a, int field, String bad, String good, int empty, int malformed) {
        // Each form has its own password field, picked by the field under test.
        int password = field == PHONE ? R.id.leju_register_phone_password : R.id.leju_register_email_password;
        // The order is: empty field, malformed field, then a good field with an empty password and
        // then a short password. Each check is reached only when every earlier one passes.
        submit(a, field, "", password, "", empty);
        submit(a, field, bad, password, "", malformed);
        submit(a, field, good, password, "", R.string.input_password_null_text);
        submit(a, field, good, password, "abc", R.string.macth_password_text);
    }

    private static void submit(Activity a, int field, String value, int password, String pass, int msg) {
        ((EditText) a.findViewById(field)).setText(value);
        ((EditText) a.findViewById(password)).setText(pass);
        click(a, R.id.register_btn);
        // The latest dialog is the one this tap opened, and dismissing it keeps it apart from the
        // next submission's dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(msg), ((TextView) d.findViewById(R.id.dialog_msg)).getText().toString());
        d.dismiss();
    }

    private static int seconds(TextView button) {
        // The button text is the seconds, then an "s", then the jump_to_email string, so "5s"
        // followed by that text gives 5.
        String text = button.getText().toString();
        assertTrue(text, text.endsWith(button.getContext().getString(R.string.jump_to_email)));
        return Integer.parseInt(text.substring(0, text.indexOf('s')));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity>[] screens() {
        // A raw array is built because Java cannot create an array of a generic type, so the cast
        // is unchecked.
        return new Class[]{RegisterMainActivity.class, ResetPasswordActivity.class};
    }

    private static Activity open(Class<? extends Activity> screen) {
        Activity a = Robolectric.setupActivity(screen);
        // Runs what the screen posted while it was starting, so the first form is in place.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click lets the posted tab switch or dialog appear before the asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static void assertShows(Activity a, int form, int line) {
        assertNotNull(a.findViewById(form));
        // The other form's field must be absent from the tree, not just hidden.
        assertNull(a.findViewById(form == PHONE ? MAIL : PHONE));
        assertEquals(a.getColor(R.color.new_register_color), lineColor(a, line));
    }

    private static int lineColor(Activity a, int line) {
        return ((ColorDrawable) a.findViewById(line).getBackground()).getColor();
    }
}
