/*
 * Checks the width and height attached to image and video media. ImageSizeFixer reads a real PNG
 * written to the cache directory, then applies an EXIF rotation supplied through a host stub.
 * VideoAttributesReader and VideoFrameExtractor read metadata and frames primed into Robolectric's
 * MediaMetadataRetriever shadow. A full chat activity sends a picked image through a StubServer
 * and the sent size is checked. tearDown unregisters MainSdkProvider, so a host stub set up in one
 * test does not reach another.
 */
package com.zaltatro.fanxing.msgcenter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.zaltatro.fanxing.allinone.sdk.SdkServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.main.MainSdkProvider;
import com.zaltatro.fanxing.allinone.sdk.main.album.entity.SimpleMaterialItem;
import com.zaltatro.fanxing.modul.friend.dynamics.select.internal.entity.VideoAttributes;
import com.zaltatro.fanxing.modul.friend.dynamics.select.internal.media.ImageSizeFixer;
import com.zaltatro.fanxing.modul.friend.dynamics.select.internal.media.VideoAttributesReader;
import com.zaltatro.fanxing.modul.friend.dynamics.select.internal.media.VideoFrameExtractor;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.fanxing.FxKgChatContainerActivity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.widget.ImMorePanelLayout;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.msgcenter.db.MsgCenterDb;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 3: the sizes that image and video messages are sent with, from the chat's "more" panel (picked through the system picker). */
@RunWith(RobolectricTestRunner.class)
public class MediaSizesTest {

    @After
    public void tearDown() {
        SdkServiceRegistry.unregister(MainSdkProvider.class);
    }

    @Test
    public void imageSizeFromFileThenSwappedByExifRotation() throws Exception {
        // 30 wide by 20 high, so the sides differ and a swap is visible.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        SimpleMaterialItem item = new SimpleMaterialItem();
        item.path = png.getPath();
        // With no rotation supplied yet, the size comes from the file: 30 by 20.
        ImageSizeFixer.correctImageSize(item);
        assertEquals(30, item.width);
        assertEquals(20, item.height);

        // The host answers readExifRotation with 90, a quarter turn, so width and height swap to
        // 20 by 30.
        MsgTestSupport.host(Collections.<String, Object>singletonMap("readExifRotation", 90));
        ImageSizeFixer.correctImageSize(item);
        assertEquals(20, item.width);
        assertEquals(30, item.height);
    }

    @Test
    public void videoAttributesAndFrame() {
        String path = "/sdcard/clip.mp4";
        // The shadow retriever keys metadata and frames by DataSource, so the reader must open the
        // same path string.
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // Rotation 45 is not a quarter turn, and the assertion below expects the reader to report
        // 0 for it.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "45");
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Primes a 4 by 4 frame at time 1000 for the frame query below.
        ShadowMediaMetadataRetriever.addFrame(source, 1000L, frame);

        VideoAttributes attrs = VideoAttributesReader.readVideoAttributes(path, "video/mp4");
        assertTrue(attrs.isValid());
        assertEquals(640, attrs.videoWidth);
        assertEquals(0, attrs.videoRotation);
        // A width of 4 shows the extractor returned the primed bitmap.
        assertEquals(4, VideoFrameExtractor.getVideoFrame(path, 3, 1000L).getWidth());

        // An empty path with a null MIME type gives an invalid result rather than an exception,
        // and a path with nothing primed gives a null frame.
        assertFalse(VideoAttributesReader.readVideoAttributes("", null).isValid());
        assertNull(VideoFrameExtractor.getVideoFrame("/sdcard/missing.mp4", 3, 1000L));
    }

    @Test
    public void aPickedImageIsSentWithItsSize() throws Exception {
        // This test starts its own server and stops it in finally, since the other tests here use
        // none.
        StubServer server = StubServer.start();
        MsgTestSupport.login();
        MsgTestSupport.resetClickThrottle();
        // One switch entry of type 3, so the more panel ends up with exactly one child.
        server.add("msg_chat_switch", "{\"toKugouId\":2002,\"switchList\":[{\"type\":3,\"name\":\"图片\"}]}");
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sent.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Grants read access to storage so picking the image is not held up by a permission
        // request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // The extra names chat partner 2002, matching the switch record.
        Activity chat = Robolectric.buildActivity(FxKgChatContainerActivity.class,
                new Intent().putExtra("target_kugouid", 2002L)).setup().get();
        try {
            ImMorePanelLayout more = (ImMorePanelLayout) chat.findViewById(R.id.chat_input_more_panel);
            // The panel fills asynchronously from the switch response, with one child for the one
            // entry.
            Await.until(() -> more.getChildCount() == 1);
            PrivateChatTest.click(chat.findViewById(R.id.chat_input_more_btn));
            PrivateChatTest.click(more.getChildAt(0));
            ShadowActivity picker = Shadows.shadowOf(chat);
            // Clicking the entry starts a picker for result. Feeding back a file URI for the PNG
            // plays the user's pick.
            Intent pick = picker.getNextStartedActivityForResult().intent;
            assertEquals("image/*", pick.getType());
            picker.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
            Await.until(() -> server.lastRequest("/msgcenter/send") != null);
            // The message parameter is a JSON string: fxMsgType 1, and ext width and height of 64
            // by 48 match the PNG written above.
            JsonObject body = JsonParser.parseString(server.lastRequest("/msgcenter/send").param("message")).getAsJsonObject();
            assertEquals(1, body.get("fxMsgType").getAsInt());
            assertEquals(64, body.getAsJsonObject("ext").get("width").getAsInt());
            assertEquals(48, body.getAsJsonObject("ext").get("height").getAsInt());
        } finally {
            MsgTestSupport.resetClickThrottle();
            GlobalUser.logout();
            MsgCenterDb.reset();
            server.stop();
        }
    }
}
