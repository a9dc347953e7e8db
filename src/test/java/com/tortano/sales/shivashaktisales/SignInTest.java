/*
 * Walks the sign-in, PIN and password-reset screens one after another, typing into fields through
 * typeAndWait and following each activity the previous one starts. Steps that depend on the
 * network poll the server object's recorded requests and replies with waitFor, then settle, before
 * asserting. OTPs are not fixed in the tests: otpSentTo reads each one from the server's own
 * reply. Several tests check that a refused input sends no request and starts no screen.
 */
package com.tortano.sales.shivashaktisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Sign-in jobs from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    /**
     * Sets the text, then advances the main looper's clock by one second so delayed work the
     * screen posts after typing runs before the next step.
     */
    private static void typeAndWait(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the pin pad's animation
    }

    /** Types the new password in both fields of the reset screen and saves. */
    private static void savePassword(Activity reset, String password) {
        // Both fields go through typeAndWait so the handling of each entry completes before
        // saving.
        typeAndWait(reset, R.id.pwd_ev, password);
        typeAndWait(reset, R.id.repwd_ev, password);
        click(reset, R.id.btn_save);
    }

    private static String otpSentTo(String ecode) {
        // Waits for an answered OTP request made for this employee; the code may sit in either the
        // ecode or the userid parameter, so the two are joined and searched together.
        waitFor(() -> server.last("pwdResetGenerateOtp") != null
                && server.last("pwdResetGenerateOtp").reply != null
                && server.last("pwdResetGenerateOtp").p("ecode").concat(server.last("pwdResetGenerateOtp").p("userid")).contains(ecode));
        settle();
        // The OTP is read from the OTP field of the reply JSON, so the test types whatever code
        // the server generated.
        return JsonParser.parseString(server.last("pwdResetGenerateOtp").reply).getAsJsonObject().get("OTP").getAsString();
    }

    @Test
    public void firstSignInFromTheLauncher() {
        EnterPinActivity pin = start(EnterPinActivity.class);
        // With nobody signed in, forgot password on the PIN screen leads to the login screen.
        click(pin, R.id.forgotpassword);
        Activity login = next(pin);
        assertTrue(login instanceof LoginActivity);
        typeAndWait(login, R.id.username_login, "10101");
        click(login, R.id.login);
        Activity otp = awaitNext(login);
        assertTrue(otp instanceof LoginOtpActivity);
        // The OTP request's receiverdetails must be this employee's mobile.
        assertEquals("9876543210", server.last("pwdResetGenerateOtp") == null ? "" : otpMobile());
        // the layout sizes the pad to the 6-digit OTP (android:maxLength); the pad reads that attribute by
        // namespace and name, which Robolectric's binary XML doesn't answer, so give it as the device would read it
        ((com.alimuzaffar.lib.pin.PinEntryEditText) otp.findViewById(R.id.txt_pin_entry)).setMaxLength(6);
        // otpSentTo blocks until the OTP request is answered, so the code is known before it is
        // typed.
        typeAndWait(otp, R.id.txt_pin_entry, otpSentTo("10101"));
        Activity create = next(otp);
        assertTrue(create instanceof CreatePinActivity);
        // The new PIN is typed on the create screen, again on the confirm screen, and a third time
        // to unlock.
        typeAndWait(create, R.id.txt_pin_entry, "4321");
        Activity confirm = next(create);
        typeAndWait(confirm, R.id.txt_pin_entry, "4321");
        Activity unlock = next(confirm);
        assertTrue(unlock instanceof EnterPinActivity);
        typeAndWait(unlock, R.id.txt_pin_entry, "4321");
        Activity dashboard = awaitNext(unlock);
        assertTrue(dashboard instanceof DashboardActivity);
        // A full sign-in leaves the employee's name, department and chosen PIN in preferences.
        assertEquals("Ravi Kumar Reddy", prefs().getString("empname", ""));
        assertEquals("1200000", prefs().getString("deptcode", ""));
        assertEquals("4321", prefs().getString("createdpin", ""));
    }

    private static String otpMobile() {
        waitFor(() -> server.last("pwdResetGenerateOtp") != null);
        return server.last("pwdResetGenerateOtp").p("receiverdetails");
    }

    @Test
    public void unknownCodeAndMismatchedPinAreRefused() {
        // An unknown code is looked up through the profile request, and once its reply arrives no
        // screen may start.
        LoginActivity login = start(LoginActivity.class);
        typeAndWait(login, R.id.username_login, "99999");
        click(login, R.id.login);
        waitFor(() -> server.last("getEmployeeProfile") != null && server.last("getEmployeeProfile").reply != null);
        settle();
        assertNull(nextIntent(login));

        // The confirm screen gets the first PIN as an extra; typing a different one must neither
        // move on nor save any PIN.
        Intent i = new Intent(app(), ConformationPinActivity.class).putExtra("createdpin", "1111");
        Activity confirm = start(i);
        typeAndWait(confirm, R.id.txt_pin_entry, "2222");
        assertNull(nextIntent(confirm));
        assertEquals("", prefs().getString("createdpin", ""));
    }

    @Test
    public void unlockWithPin() {
        signedIn("10101", "1200000");
        EnterPinActivity pin = start(EnterPinActivity.class);
        // A wrong PIN starts nothing, while the right one opens the dashboard.
        typeAndWait(pin, R.id.txt_pin_entry, "9999");
        assertNull(nextIntent(pin));
        typeAndWait(pin, R.id.txt_pin_entry, "1234");
        assertTrue(awaitNext(pin) instanceof DashboardActivity);
    }

    @Test
    public void resetForgottenPassword() {
        Activity login = start(LoginActivity.class);
        click(login, R.id.forgotpwdtxt);
        Activity forgot = next(login);
        typeAndWait(forgot, R.id.ecode_ev, "10103");
        click(forgot, R.id.btn_save);
        Activity mobile = awaitNext(forgot);
        assertTrue(mobile instanceof MobileVerificationActivity);
        typeAndWait(mobile, R.id.ecode_ev, "9876543212");
        click(mobile, R.id.btn_save);
        Activity otp = awaitNext(mobile);
        assertTrue(otp instanceof OTPActivity);
        typeAndWait(otp, R.id.otp_ev, otpSentTo("10103"));
        click(otp, R.id.btn_save);
        Activity reset = awaitNext(otp);
        assertTrue(reset instanceof PasswordResetActivity);
        // "weak" fails the strength rule on the device, so no reset request for 10103 may be sent
        // and the error text shows.
        savePassword(reset, "weak");
        settle();
        assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith("pwdReset") && r.p("userid").equals("10103")));
        assertEquals(View.VISIBLE, reset.findViewById(R.id.error_tv).getVisibility());
        assertTrue(text(reset, R.id.error_tv).startsWith("At least 8 characters"));
        // The two entries differ only in the case of the first letter, which must count as a
        // mismatch and still send nothing.
        typeAndWait(reset, R.id.pwd_ev, "Seeds@2026");
        typeAndWait(reset, R.id.repwd_ev, "seeds@2026");
        click(reset, R.id.btn_save);
        settle();
        assertEquals("PassWord Does not Match", dialogText());
        assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith("pwdReset") && r.p("userid").equals("10103")));
        // Only the matching, strong password reaches the server; confirming the dialog returns to
        // login.
        savePassword(reset, "Seeds@2026");
        waitFor(() -> dialogText().contains("Password Updated"));
        clickDialogOk();
        assertTrue(awaitNext(reset) instanceof LoginActivity);
        assertEquals("Seeds@2026", server.last("pwdReset").p("pwd"));
    }

    @Test
    public void resetByEmailForAnEmployeeWithNoMobile() {
        ForgotActivity forgot = start(ForgotActivity.class);
        // Employee 10109 has no mobile, so this test takes the e-mail route.
        typeAndWait(forgot, R.id.ecode_ev, "10109");
        click(forgot, R.id.btn_save);
        Activity mobile = awaitNext(forgot);
        click(mobile, R.id.forgotpassword);   // verify by e-mail instead
        Activity mail = next(mobile);
        typeAndWait(mail, R.id.ecode_ev, "sravani.kondapalli@sales.example");
        click(mail, R.id.btn_save);
        Activity otp = awaitNext(mail);
        // On this route the OTP screen is opened with an empty mobile extra.
        assertEquals("", otp.getIntent().getStringExtra("EmpMobile"));
        typeAndWait(otp, R.id.otp_ev, otpSentTo("10109"));
        click(otp, R.id.btn_save);
        Activity reset = awaitNext(otp);
        savePassword(reset, "Seeds@2026");
        waitFor(() -> dialogText().contains("Password Updated"));
        // The reset request still carries a mobilenumber parameter, even with no mobile, alongside
        // the new password.
        assertTrue(server.last("pwdReset").params.containsKey("mobilenumber"));
        assertEquals("Seeds@2026", server.last("pwdReset").p("pwd"));
    }

    @Test
    public void pendingAccountWaitsForApproval() {
        LoginActivity login = start(LoginActivity.class);
        typeAndWait(login, R.id.username_login, "10106");
        click(login, R.id.login);
        // A pending account lands on the reject screen after login.
        Activity reject = awaitNext(login);
        assertTrue(reject instanceof RejectActivity);
        click(reject, R.id.checkagain);
        // While the account is still pending, check again only queries the server and starts
        // nothing.
        waitFor(() -> server.last("pwdResetVarification") != null && server.last("pwdResetVarification").reply != null);
        settle();
        assertNull(nextIntent(reject));
        // Marking the stored employee Active lets the next check move on to PIN creation.
        server.store().employee("10106").addProperty("UserStatus", "Active");
        click(reject, R.id.checkagain);
        assertTrue(awaitNext(reject) instanceof CreatePinActivity);
    }

    @Test
    public void statusGateSendsFormerEmployeeToLogin() {
        signedIn("10108", "1200000");
        // setup creates, starts and resumes the screen as if it were opened from the drawer with
        // an empty latest date.
        ActivityController<DarActivity> c = Robolectric.buildActivity(DarActivity.class,
                new Intent(app(), DarActivity.class).putExtra("From", "NavigaDrawer").putExtra("LatestDate", "")).setup();
        // Sending the screen to the background and back runs its stop and restart path, and on
        // that path the test expects employee 10108 to be sent to login.
        c.pause().stop().restart().start().resume();
        Intent[] seen = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Drains every intent started so far, because other screens may start before the login
            // one; the lambda returns true once a login intent has been seen.
            while ((i = shadowOf(c.get()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().endsWith("LoginActivity")) {
                    seen[0] = i;
                }
            }
            return seen[0] != null;
        });
        assertNotNull(seen[0]);
    }
}
