/*
 * Drives the recharge screen under Robolectric against a local StubServer seeded with one user and
 * two amount options, 30 and 52. It checks how a custom amount typed on the keypad dialog or in
 * the long-press text field becomes the page's selected option. setUp logs the user in, builds the
 * activity and waits until the fragment has picked an option. tearDown stops the server and logs
 * out, so no session carries into the next test.
 */
package com.zaltatro.fanxing.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.recharge.entity.RechargeOptionsEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.recharge.activity.NewRechargeFragment;
import com.zaltatro.fanxing.recharge.activity.RechargeActivity;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class RechargeAmountTest {
    private StubServer server;
    private RechargeActivity activity;
    private NewRechargeFragment page;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", new Gson().fromJson("{\"userId\":7,\"kugouId\":70,\"token\":\"t7\"}", JsonObject.class));
        server.add("rechargeOptions", new Gson().fromJson("{\"money\":30,\"coins\":3000}", JsonObject.class));
        // Only the 52 option carries a coin present, so a keypad entry of 52 can be matched to it
        // and show its bonus text.
        server.add("rechargeOptions", new Gson().fromJson(
                "{\"money\":52,\"coins\":5200,\"presentList\":[{\"type\":\"coin\",\"text\":\"送520星币\",\"num\":520}]}", JsonObject.class));
        GlobalUser.login(new Gson().fromJson("{\"userId\":7,\"kugouId\":70}", FxUserInfoEntity.class), "t7");
        activity = Robolectric.buildActivity(RechargeActivity.class, new Intent()).setup().get();
        page = (NewRechargeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fx_recharge_fragment_container);
        // Options load asynchronously, and a null selection means the list has not arrived yet.
        Await.until(() -> page.getSelectedOption() != null);
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    /**
     * Presses one keypad button by view id inside the dialog, as a tap would.
     */
    private void key(Dialog keypad, int id) {
        keypad.findViewById(id).performClick();
    }

    @Test
    public void keypadAmountIsSelectedAsCoinsWithItsBonus() {
        activity.findViewById(R.id.fx_recharge_custom).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        key(keypad, R.id.keypad_num_5);
        key(keypad, R.id.keypad_num_2);
        key(keypad, R.id.keypad_confirm);

        assertFalse(keypad.isShowing());
        // Typing 5 then 2 builds "52", which matches the seeded option: money 52 and coins 5200,
        // at 100 coins per unit.
        assertEquals(52, page.getSelectedOption().money);
        assertEquals(5200, page.getSelectedOption().coins);
        TextView present = activity.findViewById(R.id.fx_recharge_present);
        // The present line is filled later from a separate present query, whose money parameter is
        // checked below.
        Await.until(() -> present.getText().toString().equals("5200星币 送520星币"));
        assertEquals("52", server.lastRequest("/recharge/api/v1/rechargePresentQuery").param("money"));
    }

    @Test
    public void keypadRules() {
        activity.findViewById(R.id.fx_recharge_custom).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        TextView amount = keypad.findViewById(R.id.keypad_amount);
        // A leading 0 is expected to be dropped, which leaves the amount empty, and confirming an
        // empty amount only shows a toast.
        key(keypad, R.id.keypad_num_0);
        assertEquals("", amount.getText().toString());
        key(keypad, R.id.keypad_confirm);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        // Seven presses of 9: the first six reach the six-digit limit, and the seventh is rejected
        // with the limit toast, leaving 999999.
        for (int i = 0; i < 7; i++) {
            key(keypad, R.id.keypad_num_9);
        }
        assertEquals("999999", amount.getText().toString());
        assertEquals("土豪，一次最多输入999999哦", ShadowToast.getTextOfLatestToast());
        // Deleting one digit leaves 99999, which matches no seeded option but is still selected at
        // 100 coins per unit: 99999 × 100 = 9999900.
        key(keypad, R.id.keypad_delete);
        key(keypad, R.id.keypad_confirm);
        assertEquals(99999, page.getSelectedOption().money);
        assertEquals(9999900, page.getSelectedOption().coins);
    }

    @Test
    public void typedAmountRules() {
        activity.findViewById(R.id.fx_recharge_custom).performLongClick();
        EditText edit = activity.findViewById(R.id.recharge_input_edit);
        // The typed field keeps the keypad's rules: "05" is rejected whole, and "1234567" is cut
        // to its first six digits.
        edit.setText("05");
        assertEquals("", edit.getText().toString());
        edit.setText("1234567");
        assertEquals("123456", edit.getText().toString());
        // Appending past six digits shows the limit toast.
        edit.append("8");
        assertEquals("土豪，一次最多输入999999哦", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.recharge_input_confirm).performClick();
        // Confirming posts work to the main looper, so it is run before the selection is read;
        // 123456 × 100 gives 12345600 coins.
        ShadowLooper.idleMainLooper();
        RechargeOptionsEntity selected = page.getSelectedOption();
        assertEquals(123456, selected.money);
        assertEquals(12345600, selected.coins);
    }
}
