/*
 * Loads a page of albums issued by a user and returns them as a PrivateAlbumResultBean, so callers
 * can treat them like private albums. loadIssuedAlbums sends page, pageSize, kugouId, pId and
 * appId by GET, using the ISSUED_ALBUM_LIST_URL config value or a built-in address when that value
 * is empty. The response is parsed as MyIssueAlbumList, and each non-null IssueAlbum is converted
 * through coverToDigitalAlbum and stamped with the list's kugouId.
 */
package com.zaltatro.fanxing.allinone.user.music.album.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.common.base.AppRuntime;
import com.zaltatro.fanxing.allinone.common.constant.AppConfig;
import com.zaltatro.fanxing.allinone.user.music.album.entity.IssueAlbum;
import com.zaltatro.fanxing.allinone.user.music.album.entity.MyIssueAlbumList;
import com.zaltatro.fanxing.allinone.user.music.album.entity.PrivateAlbumResultBean;
import com.zaltatro.fanxing.config.FxConfigKey;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.protocol.ObjectCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import java.util.ArrayList;

/**
 * 我发行的数字专辑，转换为专辑列表结果返回
 */
public class MyIssueAlbumRequest extends BaseProtocol {

    public MyIssueAlbumRequest(Context context) {
        super(context);
    }

    public void loadIssuedAlbums(long kugouId, int page, int pageSize, final ObjectCallback<PrivateAlbumResultBean> callback) {
        put("pageSize", pageSize);
        put("page", page);
        put("kugouId", kugouId);
        put("pId", AppConfig.PID);
        put("appId", AppRuntime.getAppId());

        setIsRetRequest(true);
        setGetMethod(true);

        String url = ConfigManager.getInstance().getString(FxConfigKey.ISSUED_ALBUM_LIST_URL);
        // A null or empty config value falls back to the fixed address below.
        if (TextUtils.isEmpty(url)) {
            url = "https://api.example/soa/digital/album/unify/all/albums";
        }
        super.request(FxConfigKey.ISSUED_ALBUM_LIST_URL, url, new ObjectCallback<MyIssueAlbumList>(MyIssueAlbumList.class) {
            @Override
            public void success(Object response, long responseTimestamp) {
                onIssuedAlbums((MyIssueAlbumList) response, responseTimestamp);
            }

            @Override
            public void fail(int errorCode, String errorMsg, StreamError error) {
                callback.fail(errorCode, errorMsg, error);
            }

            public void onIssuedAlbums(MyIssueAlbumList data, long responseTimestamp) {
                // resultBean stays null when the parsed response is null, and success is still
                // called with that null, so callers must handle a null result.
                PrivateAlbumResultBean resultBean = null;

                if (data != null) {
                    resultBean = new PrivateAlbumResultBean();
                    // A response whose listAlbumAuthorVO is null still yields an empty album list,
                    // not a null one.
                    resultBean.album = new ArrayList<>();
                    if (data.listAlbumAuthorVO != null) {
                        for (IssueAlbum album : data.listAlbumAuthorVO) {
                            // Null entries are skipped, so the album list can be shorter than the
                            // server's list.
                            if (album != null) {
                                // The kugouId comes from the list wrapper, so every converted bean
                                // in one response carries the same id.
                                PrivateAlbumResultBean.PrivateAlbumBean privateAlbumBean = album.coverToDigitalAlbum(data.kugouId);
                                resultBean.album.add(privateAlbumBean);
                            }
                        }
                    }
                    // total is copied from the server even when entries were skipped; hasMore is
                    // never set and stays false.
                    resultBean.total = data.total;
                }

                if (callback != null) {
                    callback.success(resultBean, responseTimestamp);
                }
            }
        });
    }
}
