/*
 * Checks registration of a SIM the backend does not know. The first test covers the toasts for
 * empty fields, a code request with its 180-second countdown and a wrong code refused. It then
 * covers the code filled in from an incoming SMS and a successful bind that opens the main screen
 * and starts MainService. The second test checks that a failed code request shows a toast and
 * leaves the button usable. inbox builds the cursor the app reads the SMS from.
 */
package com.dallevio.richtalk.agimis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.service.MainService;
import com.dallevio.richtalk.agimis.ui.LoginActivity;
import com.dallevio.richtalk.agimis.ui.RegisterActivity;
import com.dallevio.richtalk.agimis.ui.ViewPagerActivity;

import java.util.List;

import backend.Backend;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends CoreTest {

    /** The phone's SMS inbox holding one message. */
    static BaseCursor inbox(String body) {
        // The cursor always reports a first row, answers index 0 for any column name and returns
        // body for any column index. Whatever column the app asks for, it gets the message text;
        // for example inbox("x").getString(3) returns "x".
        return new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return body;
            }

            @Override
            public void close() {
            }
        };
    }

    @Test
    public void newPhoneBindsWithTheTextedCode() {
        setImsi("460005550000001");
        LoginActivity login = launch().get();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        RegisterActivity register = next(login, RegisterActivity.class);
        EditText phone = register.findViewById(IdRes.registerPhone);
        EditText code = register.findViewById(IdRes.registerCode);
        Button getCode = register.findViewById(IdRes.registerGetCode);
        Button submit = register.findViewById(IdRes.registerSubmit);

        // With no number, asking for a code shows one toast. Submitting then shows the
        // empty-number toast, and once a number is entered it shows the empty-code toast.
        getCode.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        submit.performClick();
        assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000002");
        submit.performClick();
        assertEquals("短信验证码不能为空!", ShadowToast.getTextOfLatestToast());

        getCode.performClick();
        // The button is disabled while the countdown runs, and the label is expected to reach
        // 180S.
        assertFalse(getCode.isEnabled());
        waitUntil(() -> getCode.getText().toString().equals("180S"));
        List<JSONObject> sent = backend.table("vericodes");
        // The last row in vericodes is the code the backend sent for this request.
        String texted = sent.get(sent.size() - 1).getString("code");
        // Appending 9 gives a code that differs from the one sent, so the bind is refused.
        code.setText(texted + "9");
        submit.performClick();
        waitUntil(() -> "注册失败, 请联系管理员!".equals(ShadowToast.getTextOfLatestToast()));

        // The cursor is registered for the inbox URI while the change is announced on the parent
        // sms URI. Reading the inbox then fills the code field and ends the countdown, bringing
        // the button back with its original label.
        shadowOf(register.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), inbox("您的验证码是" + texted));
        register.getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
        waitUntil(() -> getCode.isEnabled());
        assertEquals(texted, code.getText().toString());
        assertEquals("获取验证码", getCode.getText().toString());

        // The field now holds the texted code, so this submit binds the phone.
        submit.performClick();
        waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(ViewPagerActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void codeErrorReplyShowsTheFailureAndFreesTheButton() {
        setImsi("460005550000001");
        LoginActivity login = launch().get();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        RegisterActivity register = next(login, RegisterActivity.class);
        ((EditText) register.findViewById(IdRes.registerPhone)).setText("13800000002");
        Button getCode = register.findViewById(IdRes.registerGetCode);
        // on returns the handler it replaces, so the old one is kept here and put back in finally;
        // other tests then get the normal code reply.
        Backend.Endpoint vericode = backend.on("/agimis/vericode",
                call -> Backend.Reply.json(JSONObject.parseObject("{\"message\":\"发送失败\"}")));
        try {
            getCode.performClick();
            waitUntil(() -> "获取验证码失败！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.on("/agimis/vericode", vericode);
        }
        assertTrue(getCode.isEnabled());
    }
}
