/*
 * Checks each outcome of the sign-in screen on a simulated phone. A bound SIM reaches the main
 * screen and starts MainService, and an unknown SIM is sent to RegisterActivity. A refused phone,
 * a missing SIM, a missing network and an auth reply with an empty organisation each end in an
 * alert dialog whose message is compared. Each test first sets up the device and backend through
 * the AppTest helpers (setImsi, organisation, network state) and only then launches the activity,
 * because the login work starts as soon as it is launched.
 */
package com.dallevio.richtalk.agimis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.service.MainService;
import com.dallevio.richtalk.agimis.ui.LoginActivity;
import com.dallevio.richtalk.agimis.ui.RegisterActivity;
import com.dallevio.richtalk.agimis.ui.ViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {

    /**
     * Sign-in replies arrive asynchronously, so this waits for a dialog to exist before reading
     * its message view by IdRes.MESSAGE. It always reads whichever alert dialog is the latest one.
     */
    private String errorShown() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(IdRes.MESSAGE)).getText().toString();
    }

    @Test
    public void boundPhoneSignsInAndOpensTheMainScreen() {
        Intent main = signIn();
        assertEquals(ViewPagerActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The intent returned by signIn is given to a real ViewPagerActivity, so the name and the
        // bracketed phone number it shows come from the signed-in session.
        ViewPagerActivity screen = Robolectric.buildActivity(ViewPagerActivity.class, main).setup().get();
        assertEquals("张三", ((TextView) screen.findViewById(R.id.name_text)).getText().toString());
        assertEquals("(" + TEL + ")", ((TextView) screen.findViewById(R.id.tel_text)).getText().toString());
    }

    @Test
    public void unknownPhoneGoesToRegistration() {
        // The backend does not know this IMSI, so login hands over to RegisterActivity instead of
        // the main screen.
        setImsi("460000000000001");
        LoginActivity login = launch().get();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPhoneIsTold() {
        setImsi("460009999999999");
        launch();
        assertEquals("登录失败, 请联系管理员!", errorShown());
    }

    @Test
    public void noSimIsToldAndRetryTriesAgain() {
        setImsi(null);
        LoginActivity login = launch().get();
        assertEquals("请检测手机卡是否插好！", errorShown());
        // The SIM is put back before the positive button is clicked, so the retry reads IMSI and
        // completes a normal sign-in from the same activity.
        setImsi(IMSI);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(IdRes.POSITIVE_BUTTON).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ViewPagerActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNetworkIsToldAndExitLeaves() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the launch ends in the network message, and the backend's
        // answer plays no part.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = launch().get();
        assertEquals("请检测网络设置后, 重试！", errorShown());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(IdRes.NEGATIVE_BUTTON).performClick();
        // The negative button both finishes the activity and broadcasts the guard stop action. All
        // recorded broadcasts are scanned, so any broadcast with that action passes whatever else
        // was sent.
        assertTrue(login.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "action.cari.guardservice.stop".equals(i.getAction())));
    }

    @Test
    public void mainScreenWithoutSessionGoesToLogin() {
        // Only create() runs, with no intent and no sign-in, so the redirect to LoginActivity has
        // to happen during onCreate.
        ViewPagerActivity main = Robolectric.buildActivity(ViewPagerActivity.class).create().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAuthReplyWithoutOrganisationIsToldAsAFailure() {
        // An empty organisation in the auth reply counts as a failed sign-in and shows the same
        // message as a missing network.
        organisation("orgid", "");
        launch();
        assertEquals("请检测网络设置后, 重试！", errorShown());
    }
}
