/*
 * Turns a picture into a Base64 form parameter and posts it with the bucket name through
 * BaseProtocol's request path. A Bitmap goes in by JPEG compression into memory, then takes the
 * same route as a ready byte stream. The reply is parsed into FxPictureUploadEntity, and a failure
 * reaches the callback unchanged.
 */
package com.zaltatro.fanxing.pro.imp.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.ResponseHandler;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import java.io.ByteArrayOutputStream;

/** Uploads a JPEG picture into a storage bucket; the reply names the stored file. */
public class PictureUploader extends BaseProtocol {
    private final String mBucket;

    public PictureUploader(Context context, String bucket) {
        super(context);
        mBucket = bucket;
    }

    public void upload(Bitmap bitmap, ProtocolCallback<FxPictureUploadEntity> callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 on a 0 to 100 scale; the whole image is held in memory before encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        upload(out, callback);
    }

    public void upload(ByteArrayOutputStream stream, final ProtocolCallback<FxPictureUploadEntity> callback) {
        // put replaces same-named entries, so a second upload on this instance overwrites bucket
        // and image.
        put("bucket", mBucket);
        // NO_WRAP keeps the encoded text on one line.
        put("image", Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP));
        // The config key is null because BaseProtocol uses it only when the URL is empty.
        request(null, "https://api.example/fx/picture/upload", new ResponseHandler<Object>(FxPictureUploadEntity.class) {
            @Override
            public void success(Object response, long time) {
                callback.success((FxPictureUploadEntity) response);
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                callback.fail(errCode, errMsg, error);
            }
        });
    }
}
