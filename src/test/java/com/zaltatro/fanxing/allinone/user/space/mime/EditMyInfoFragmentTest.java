/*
 * Tests the signed-in user's profile editor: EditMyInfoActivity hosts EditMyInfoFragment, which
 * loads user 5 from StubServer and saves each change back to it. The JsonObject me is the row the
 * server updates, so a save is proven by reading me after the success toast. Nickname, sex and
 * area go through dialogs. The avatar goes through onActivityResult calls made directly on the
 * fragment, and the camera path through Robolectric's activity checks.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class EditMyInfoFragmentTest {
    /**
     * User 5's record, used both to seed the server and to sign in, so the screen and GlobalUser
     * agree; it holds the values the first test expects on screen.
     */
    private static final String ME = "{\"userId\":5,\"kugouId\":50,\"nickName\":\"小明\",\"token\":\"t5\",\"sex\":1,"
            + "\"location\":\"广东广州\",\"roomId\":500,\"phone\":\"13800000000\",\"signature\":\"hi\","
            + "\"userLogo\":\"http://s3.avatar-cdn.example/fxusercmdavata/system.gif\",\"richLevel\":3,\"starLevel\":2,"
            + "\"extInfo\":{\"nickNameLimitSwitch\":0},\"starInfo\":{\"starValue\":1500,\"starCurValue\":1000,"
            + "\"starNextValue\":3000},\"richInfo\":{\"richValue\":300,\"richCurValue\":200,\"richNextValue\":600}}";
    private StubServer server;
    /**
     * The stored row returned by server.add, read to see what a save changed.
     */
    private JsonObject me;
    private EditMyInfoActivity activity;
    private EditMyInfoFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        me = server.add("users", ME);
        GlobalUser.login(new Gson().fromJson(ME, FxUserInfoEntity.class), "t5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMyInfoActivity.class)
                .putExtra("cur_user_id", 5L);
        activity = Robolectric.buildActivity(EditMyInfoActivity.class, intent).setup().get();
        // The fragment is taken as the first one the activity's fragment manager holds.
        fragment = (EditMyInfoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The phone field is the load marker: once it shows the stored number, the profile has
        // been bound to the views.
        Await.until(() -> "13800000000".equals(text(R.id.fx_edit_info_phone)));
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void enterNickname(String name) {
        click(R.id.fx_edit_info_nickname_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fx_nickname_input)).setText(name);
        dialog.findViewById(R.id.fx_nickname_confirm).performClick();
    }

    private void awaitSaved(String field, String value) {
        // Requires both the success toast and the stored value, because the toast alone does not
        // show that the row has changed.
        Await.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && value.equals(me.get(field).getAsString()));
        // Clearing toasts stops the next awaitSaved from matching this success toast.
        ShadowToast.reset();
    }

    @Test
    public void myProfileLoadsAndEachChangeIsSaved() {
        assertEquals("小明", text(R.id.fx_edit_info_nickname));
        assertEquals("男", text(R.id.fx_edit_info_sex));
        assertEquals("广东广州", text(R.id.fx_edit_info_location));
        assertEquals("500", text(R.id.fx_edit_info_room_id));
        assertEquals("hi", text(R.id.fx_edit_info_signature));

        enterNickname("新名字abc");
        awaitSaved("nickName", "新名字abc");
        assertEquals("新名字abc", text(R.id.fx_edit_info_nickname));

        click(R.id.fx_edit_info_sex_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.fx_sex_female_layout).performClick();
        // Choosing female is saved as sex 2 and shown as 女.
        awaitSaved("sex", "2");
        assertEquals("女", text(R.id.fx_edit_info_sex));

        click(R.id.fx_edit_info_location_layout);
        AreaPickerDialog picker = (AreaPickerDialog) ShadowDialog.getLatestDialog();
        // selectArea sets the picker as a user would; OK then saves the joined province and city.
        picker.selectArea("浙江宁波");
        picker.findViewById(R.id.common_dialog_btn_ok).performClick();
        awaitSaved("location", "浙江宁波");

        click(R.id.fx_edit_info_kugou_id_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the kugouId 50 on the clipboard, not the userId 5.
        assertEquals("50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aPickedPhotoIsCroppedUploadedAndBecomesTheAvatar() {
        // Request code 11 with an image uri is answered by starting the system crop action.
        fragment.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.jpg")));
        assertEquals("com.android.camera.action.CROP", Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        // The crop result carries the bitmap in the data extra; code 13 with it uploads the image
        // and sets the new userLogo.
        Intent cropped = new Intent("inline-data").putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        fragment.onActivityResult(13, Activity.RESULT_OK, cropped);
        awaitSaved("userLogo", "fxuserlogo/1.jpg");
        // Exactly one picture is stored for the upload.
        assertEquals(1, server.store("pictures").size());

        // A non-image file on code 11 is refused with a toast.
        fragment.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.txt")));
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameRulesStopTheChangeWithTheirMessages() {
        // Each pair is an entered nickname and the toast its rule gives: empty, one letter, eight
        // Chinese characters, and one containing a space.
        String[][] cases = {
                {"", "昵称不能为空"},
                {"a", "昵称太短了"},
                {"一二三四五六七八", "昵称太长了"},
                {"ab c", "昵称只能包含中文、字母和数字"},
        };
        for (String[] c : cases) {
            enterNickname(c[0]);
            // The entered name is the assertion message, so a failure shows which case broke.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // No update request and an unchanged stored name prove that every case stopped before
        // saving.
        assertNull(server.lastRequest("/fx/user/updateUserInfo"));
        assertEquals("小明", me.get("nickName").getAsString());
    }

    @Test
    public void takingAPhotoWithNoCameraAppShowsATipInsteadOfCrashing() {
        // Permissions are granted and storage is mounted so the flow gets as far as starting the
        // camera.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // With checkActivities on, Robolectric throws when no activity resolves a started intent,
        // and no camera app is registered here.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.fx_edit_info_avatar_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_photo_layout).performClick();
        assertEquals("相机启动失败，稍后重试，或检测SD卡是否可用", ShadowToast.getTextOfLatestToast());
    }
}
