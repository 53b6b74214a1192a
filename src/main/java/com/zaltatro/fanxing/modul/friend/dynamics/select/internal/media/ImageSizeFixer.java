/*
 * Corrects the width and height of a picked image item in place, so that they match how the
 * picture is shown. Sizes already present are kept, and they are swapped only when the EXIF
 * rotation is a quarter turn. Otherwise the sizes are read from EXIF data through
 * MsgCenterDelegate, and as a last resort from the file's bitmap header.
 */
package com.zaltatro.fanxing.modul.friend.dynamics.select.internal.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltatro.fanxing.allinone.common.base.LogUtil;
import com.zaltatro.fanxing.allinone.sdk.main.album.entity.SimpleExifPictureInfo;
import com.zaltatro.fanxing.allinone.sdk.main.album.entity.SimpleMaterialItem;
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate;

public class ImageSizeFixer {

    public static void correctImageSize(final SimpleMaterialItem item) {
        if (item == null) {
            return;
        }
        // The do-while(false) works as a block that break can leave early once the existing sizes
        // are accepted; it never loops.
        do {
            //为了防止大图被宽高都置零，判断宽或高任意一方为零，则重新读取
            if (item.width > 0 && item.height > 0) {
                // Without a host provider the delegate returns 0, so nothing is swapped. Example:
                // a 4000x3000 item whose EXIF rotation is 90 becomes 3000x4000.
                int exifOrientation = MsgCenterDelegate.getInstance().readExifRotation(item.path);
                switch (exifOrientation) {
                    case 90:
                    case 270:
                        //翻转宽高
                        int temp = item.height;
                        item.height = item.width;
                        item.width = temp;
                        break;
                }
                break;
            }
            SimpleExifPictureInfo exifInfo = MsgCenterDelegate.getInstance().readExifPictureInfo(item.path);
            if (exifInfo != null && exifInfo.isValid()) {
                item.width = exifInfo.width;
                item.height = exifInfo.height;
                // In this branch the item's own rotation field decides the swap, not an EXIF
                // rotation value.
                if (item.rotation == 90 || item.rotation == 270) {
                    int temp2 = item.height;
                    item.height = item.width;
                    item.width = temp2;
                }
            } else {
                Bitmap bitmap = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the header is decoded, so outWidth and outHeight are filled without
                    // allocating the pixels.
                    options.inJustDecodeBounds = true;
                    options.inSampleSize = 1;
                    bitmap = BitmapFactory.decodeFile(item.path, options);
                    item.width = options.outWidth;
                    item.height = options.outHeight;

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        } while (false);

        // Runs for every non-null item, whichever branch ran, and logs the final width, height and
        // rotation.
        LogUtil.debug("REQ-11716_media", "修正图片后的数据：" + item.width + " - " + item.height + " - " + item.rotation);
    }
}
