/*
 * Holds the data for one share action (link, title, image path, ids, counts and text) and turns it
 * into share content for each channel. Each constructor fills a different subset of fields, and
 * two of them build the link through getLiveUrl, which reads live-room state, login state and
 * server config at that moment. getShareString and getQQTitle derive share text from shareFrom,
 * shareType and a numeric channel type, and getShareEntity wraps the entity in a bundle for one
 * platform. buildMusicUrl assembles a signed song link, with getStringSign and getParamsString
 * computing the signature over parameters sorted by key.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.entity;

import android.text.TextUtils;

import com.zaltatro.android.app.config.AppConfigKeys;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.environment.EnvironmentHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.common.utils.HashUtil;
import com.zaltatro.fanxing.allinone.common.base.CoreState;
import com.zaltatro.fanxing.allinone.watch.liveroominone.entity.ShareSongInfo;
import com.zaltatro.fanxing.allinone.watch.liveroominone.state.LiveRoomState;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.pro.config.FxServerConfig;
import com.zaltatro.fanxing.util.NumberFormatter;
import com.zaltatro.fanxing.util.FxUtils;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.QQShareBundle;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.QZoneShareBundle;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.SinaShareBundle;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.WxFriendShareBundle;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.WxShareBundle;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;

/**
 * 分享实体
 * 
 */
public class ShareEntity implements PtcBaseEntity, Serializable {
    /**
     * Not final and can be changed through setShareFrom; it drives the switches in getLiveUrl and
     * getShareString.
     */
    public ShareFrom shareFrom;// 分享页面类型
    /**
     * Defaults to WebPage, and within this class only the constructor that takes a ShareType
     * changes it; Audio makes getQQTitle and getShareString return early.
     */
    public ShareType shareType = ShareType.WebPage;
    /**
     * Fallback base when the server config key for normal rooms is empty, and the fixed base for
     * PkLiveRoom links.
     */
    private static final String liveroomShareURL = "http://mobile-share.example/staticPub/mobile/sharePage/normalRoom/views/index.html";
    /**
     * Fallback base for official channel rooms when their config key is empty.
     */
    private static final String channelRoomShareURL = "https://mobile-share.example/cterm/channelshare/m/views/index.html";
    public final String title;// 分享标题
    public String bmpPath;
    public String url;// 链接
    public final int userId;// 主播Id(可能为演唱者)
    public long roomId;// 房间号
    public final int viewerNum;// 观众数目
    /**
     * Starts as an empty string rather than null; the seven-argument live-room constructor copies
     * the generated url into it.
     */
    public String shortUrl = "";// 主播的直播间短链接
    /**
     * Only the constructors that take (from, url, title, bmpPath) fill this, copying url; in every
     * other case it stays null until setLongUrl is called.
     */
    public String longUrl;// 主播的直播间长链接

    /**
     * Defaults to empty so that share text built from it shows nothing here instead of "null",
     * unless a constructor passes in a null viewer.
     */
    private String nickname = "";// 昵称
    private String description = "";
    private String songName;// 歌名
    private String viewers;// 观众头像
    private int playCnt;// 播放视频的次数
    private int inviteeCount;// 邀请人数
    private long mvId;// MV的id
    public boolean isFullScreen = false;
    public ShareSongInfo shareSongInfo;
    public String wxpath;
    private String mShareText = "";
    private boolean mIsVsinger = false;//是否是v歌
    private int mRichLevel;
    public String videoId;
    public int imgTxtIndex;
    public String imgExtra;

    /**
     * The id argument is not stored: roomId and viewerNum are fixed at 0 and longUrl stays null.
     */
    public ShareEntity(ShareFrom mShareFrom, long id, int userId, String bmpPath, String url, String title) {
        super();
        this.userId = userId;
        this.shareFrom = mShareFrom;
        this.bmpPath = bmpPath;
        this.url = url;
        this.title = title;
        this.roomId = 0;
        this.viewerNum = 0;
    }

    /**
     * The one url is used for both url and longUrl; userId, roomId and viewerNum are zero, so
     * share texts that print roomId show 0.
     */
    public ShareEntity(ShareFrom mShareFrom, String url, String title, String bmpPath) {
        super();
        this.shareFrom = mShareFrom;
        this.url = url;
        this.longUrl = url;
        this.title = title;
        this.bmpPath = bmpPath;
        this.userId = 0;
        this.roomId = 0;
        this.viewerNum = 0;

    }

    /**
     * The link comes from getLiveUrl with the anchor id, so it reflects live-room and login state
     * at construction time; viewer is stored as nickname, and roomID widens to long.
     */
    public ShareEntity(ShareFrom mShareFrom, String title, int id, int roomID, String viewer, int viewCount,
            String userPhotoUrl, String songName) {
        super();
        this.shareFrom = mShareFrom;
        this.title = title;
        this.bmpPath = userPhotoUrl;

        this.url = getLiveUrl(mShareFrom, id);
        this.userId = id;
        this.roomId = roomID;
        this.viewerNum = viewCount;
        this.nickname = viewer;
        this.songName = songName;

    }

    /**
     * 观看端直播间分享
     */
    public ShareEntity(ShareFrom mShareFrom, String title, int id, int roomID, String viewer, int viewCount,
            String userPhotoUrl, String url, int inviteeNum) {
        // Takes the link as given instead of building it, and records the invitee count along with
        // the room data.
        super();
        this.userId = id;
        this.roomId = roomID;
        this.shareFrom = mShareFrom;
        this.title = title;
        this.nickname = viewer;
        this.viewerNum = viewCount;
        this.bmpPath = userPhotoUrl;
        this.url = url;
        this.inviteeCount = inviteeNum;

    }

    /**
     * @param userId :分享人或演唱者ID
     * @param roomID :直播间ID
     */
    public ShareEntity(ShareFrom mShareFrom, String title, String url, String userPhotoUrl, int userId, long roomID,
            int viewCount, int playCount, long mExtraId) {
        // Keeps the MV extras: playCount goes to playCnt and mExtraId to mvId, both read back
        // through getters.
        super();
        this.shareFrom = mShareFrom;
        this.title = title;
        this.bmpPath = url;
        this.url = userPhotoUrl;
        this.userId = userId;
        this.roomId = roomID;
        this.viewerNum = viewCount;
        this.playCnt = playCount;
        this.mvId = mExtraId;
    }

    /**
     * Same as the four-argument url constructor, except that it sets shareType, which changes how
     * getQQTitle and getShareString behave.
     */
    public ShareEntity(ShareFrom mShareFrom, String url, String title, String bmpPath, ShareType shareType) {
        super();
        this.shareFrom = mShareFrom;
        this.url = url;
        this.longUrl = url;
        this.title = title;
        this.bmpPath = bmpPath;
        this.userId = 0;
        this.roomId = 0;
        this.viewerNum = 0;
        this.shareType = shareType;

    }

    /**
     * Carries a description, which the KugouliveRoom text, the ShortVideo text for types 3 and 4,
     * and the Audio fallback all read.
     */
    public ShareEntity(ShareFrom mShareFrom, String title, String description, String bmpPath, String url) {
        super();
        this.shareFrom = mShareFrom;
        this.title = title;
        this.description = description;
        this.bmpPath = bmpPath;
        this.url = url;
        this.userId = 0;
        this.roomId = 0;
        this.viewerNum = 0;
    }

    /**
     * 观看直播间分享
     * 
     * @param id 主播id
     */
    public ShareEntity(ShareFrom mShareFrom, String title, String userPhotoUrl, int id, int roomID, int viewCount,
            String viewers) {
        // Builds url through getLiveUrl like the eight-argument constructor, but also copies it
        // into shortUrl and stores the viewer avatars; nickname stays empty.
        super();
        this.shareFrom = mShareFrom;
        this.title = title;
        this.bmpPath = userPhotoUrl;

        this.url = getLiveUrl(mShareFrom, id);

        this.userId = id;
        this.roomId = roomID;
        this.viewerNum = viewCount;
        this.shortUrl = this.url;
        this.viewers = viewers;
    }
    
    public String getmShareText(){
       return mShareText;
    }
    
    public boolean ismIsVsinger() {
        return mIsVsinger;
    }

    public int getmRichLevel(){
       return mRichLevel;
    }
    public void setmShareText(String tShareText){
        this.mShareText = tShareText;
    }
    public void setmIsVsinger(boolean isVsing){
        this.mIsVsinger = isVsing;
    }
    public void setmRichLevel(int level){
        this.mRichLevel = level;
    }
    public ShareSongInfo getShareSongInfo() {
        return shareSongInfo;
    }

    /**
     * 按分享来源拼接直播间分享链接
     */
    public static String getLiveUrl(ShareFrom mShareFrom, int userId) {
        StringBuilder sb = new StringBuilder();
        // Only LiveRoom, Interview and PkLiveRoom produce a link, and every other source returns
        // an empty string; a null source throws NullPointerException from the switch.
        switch (mShareFrom) {

            case LiveRoom:
                // Order of precedence: the configured or default normal-room base, then the
                // official-channel base when in such a room, and the alternate-host flag overrides
                // both when appending.
                String shareUrl = getNormalLiveRoomShareUrl();
                if (LiveRoomState.isOfficialChannelRoom())
                    shareUrl = getOfficialChannelRoomShareUrl();

                sb.append(FxUtils.useAltShareHost() ? "http://mobile-share-alt.example/staticPub/mobile/sharePage/normalRoom/views/index.html"
                        : shareUrl);
                sb.append("?");
                // Example: userId 123, in a room that is neither a Kugou room nor an official
                // channel, with no user logged in, gives "<base>?type=0&id=123&fromType=kugou".
                sb.append("type=" + 0);
                sb.append("&id=" + userId);
                sb.append("&fromType=kugou");
                if (LiveRoomState.isKugouLiveRoom())
                    sb.append("&isKugouLiveRoom=1");

                if (LiveRoomState.isOfficialChannelRoom())
                    sb.append("&roomId=" + LiveRoomState.getRoomId());

                // fxid is added only for a logged-in user, so the same anchor can give a different
                // link for each viewer.
                if (sb.length() > 0 && GlobalUser.isLogin()) {
                    sb.append("&fxid=");
                    sb.append(GlobalUser.getFxId());
                }
            break;
            case Interview:
                // The configured host is trimmed so that surrounding whitespace does not end up in
                // the link; type=1 marks an interview, where live rooms use type=0.
                sb.append(FxServerConfig.host.trim() + "/web");
                sb.append("/cdn/room/share");
                sb.append("?");
                sb.append("type=" + 1);
                sb.append("&id=" + userId);
            break;

            case PkLiveRoom:
                // Uses the constant base directly, so neither the server config nor the
                // alternate-host flag affects PK room links.
                sb.append(liveroomShareURL);
                sb.append("?");
                sb.append("type=" + 0);
                sb.append("&id=" + userId);
                sb.append("&fromType=kugou");
            break;
            default:
                break;

        }
        return sb.toString();
    }

    /**
     * 获取一般直播间分享连接,有后台配置方案
     */
    public static String getNormalLiveRoomShareUrl() {
        // TextUtils.isEmpty is true for both null and "", so a missing key and an empty value both
        // fall back to the constant.
        String url = ConfigManager.getInstance().getString(new ConfigKey("show.share.url.normalroom"));
        if (TextUtils.isEmpty(url)) {
            url = liveroomShareURL;
        }
        return url;
    }

    /**
     * 获取官频直播间分享
     */
    private static String getOfficialChannelRoomShareUrl() {
        String url = ConfigManager.getInstance().getString(new ConfigKey("show.share.url.channelshare"));
        if (TextUtils.isEmpty(url)) {
            url = channelRoomShareURL;
        }
        return url;
    }

    public enum ShareType {
        WebPage, Image, Audio, MiniProgram
    }

    /** 该数据表明该实体来自哪个页面 **/
    public enum ShareFrom {
        LiveRoom, Interview, MV, KugouliveRoom, MobileLive, PkLiveRoom, ChatGuide, PrivateAlbum, KanH5,ShortVideo,AppointMent,Screenshot,ShortVideoH5
    }
    /**
     * Checks run in order and isAssignableFrom is true when clazz is the bundle type or one of its
     * supertypes, so a broad type such as Object.class matches the first branch; the
     * WxFriendShareBundle branch passes false and the WxShareBundle branch passes true; an
     * unmatched class returns null; the cast to T is unchecked.
     */
    public <T> T getShareEntity(Class<T> clazz) {
        if (clazz.isAssignableFrom(QQShareBundle.class)) {
            return (T) new QQShareBundle(this);
        } else if (clazz.isAssignableFrom(QZoneShareBundle.class)) {
            return (T) new QZoneShareBundle(this);
        } else if (clazz.isAssignableFrom(SinaShareBundle.class)) {
            return (T) new SinaShareBundle(this);
        } else if (clazz.isAssignableFrom(WxFriendShareBundle.class)) {
            return (T) new WxShareBundle(this, false);
        } else if (clazz.isAssignableFrom(WxShareBundle.class)) {
            return (T) new WxShareBundle(this, true);
        }
        return null;
    }

    /**
     * @param mShareFrom the mShareFrom to set
     */
    public void setShareFrom(ShareFrom mShareFrom) {
        this.shareFrom = mShareFrom;
    }

    public String getBmpPath() {
        return bmpPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getInviteeCount() {
        return inviteeCount;
    }

    public void setInviteeCount(int inviteeCount) {
        this.inviteeCount = inviteeCount;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public String getLongUrl() {
        return longUrl;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public long getMvId() {
        return mvId;
    }

    public void setMvId(long mvId) {
        this.mvId = mvId;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * 
     * @param nickname ：分享人或演唱者的昵称
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPlayCnt() {
        return playCnt;
    }

    public void setPlayCnt(int playCnt) {
        this.playCnt = playCnt;
    }

    public long getRoomId() {
        return roomId;
    }

    public ShareFrom getShareFrom() {
        return shareFrom;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getUserId() {
        return userId;
    }

    public int getViewerNum() {
        return viewerNum;
    }

    public String getViewers() {
        return viewers;
    }

    public void setViewers(String viewers) {
        this.viewers = viewers;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getImgTxtIndex() {
        return imgTxtIndex;
    }

    public void setImgTxtIndex(int imgTxtIndex) {
        this.imgTxtIndex = imgTxtIndex;
    }

    /**
     * 获取一般直播间默认分享连接
     */
    public String getLiveroomShareURL() {
        return liveroomShareURL;
    }

    public static String getQQTitle(ShareEntity se) {

        // Audio shares use the plain title, whatever their source.
        if (se.shareType == ShareType.Audio) {
            return se.title;
        }

        ShareFrom from = se.getShareFrom();
        // Example: title "Song", nickname "A", roomId 5 gives "Song- A（房间号：5）"; every other source
        // uses the bare title.
        if (from == ShareFrom.MV) {
            return se.title + "- " + se.getNickname() + "（房间号：" + se.roomId + "）";
        }
        return se.title;

    }

    /**
     * 按分享来源和分享渠道类型生成分享文案
     */
    public static String getShareString(ShareEntity se, boolean isSinaAPP, int type) {

        // Audio text ignores shareFrom: channel type 5 with song info gives singer, song name and
        // url, and every other case returns description, which may be empty.
        if (se.shareType == ShareType.Audio) {
            if (type == 5 && se.shareSongInfo != null) {
                return "我正在听" + se.shareSongInfo.getSinger() + "的歌曲《" + se.shareSongInfo.getSongName()
                        + "》（来自@乐享音乐），你也来听听吧！\n" + se.getUrl();
            }
            return se.description;
        }

        ShareFrom mShareFrom = se.shareFrom;
        String shareString = "";
        switch (mShareFrom) {
            // PkLiveRoom returns from inside the case. When songName has a '-', only the part
            // after its first '-' is used: with type 0, "Artist-Hit" becomes "演唱的Hit" after the
            // nickname, and a null or empty name gives "的精彩表演".
            case PkLiveRoom: {
                String songName = se.getSongName();
                String songString = "";
                if (type == 0) {
                    if (songName == null || songName.isEmpty()) {
                        songString = "的精彩表演";
                    } else {
                        if (songName.contains("-")) {
                            songString = "演唱的" + songName.substring(songName.indexOf("-") + 1);
                        } else {
                            songString = "演唱的" + songName;
                        }
                    }
                    return "大家都在乐享直播观看" + se.getNickname() + songString + "，房间号" + se.roomId;
                } else {
                    if (songName == null || songName.isEmpty()) {
                        songString = "艺人的精彩表演";
                    } else {
                        if (songName.contains("-")) {
                            songString = "正在唱：" + songName.substring(songName.indexOf("-") + 1);
                        } else {
                            songString = "正在唱：" + songName;
                        }
                    }
                }
                // Any non-zero type gives a three-line text, for example
                // "大家都在观看\n正在唱：Hit\n房间号：5\n", with no nickname.
                return songString = "大家都在观看\n" + songString + "\n房间号：" + se.roomId + "\n";
            }

            case KugouliveRoom: {
                shareString = se.getDescription();
                break;
            }
            case Interview: {
                shareString = "我在乐享音坊发现" + se.title + "的直播专访，快来和我一起看吧！";
                break;
            }
            case ShortVideo: {

                // Channel types 3 and 4 share the description, and every other type shares the
                // title.
                if (type == 3 || type == 4) {
                    shareString = se.getDescription();
                } else {
                    shareString = se.getTitle();
                }               
                break;
            }
            case MV: {
                int rankInfo = se.getPlayCnt();
                String rankTag = "";
                if (rankInfo >= 10000) {
                    rankTag = "（" + NumberFormatter.format(rankInfo) + "人观看过，艺人房号:" + se.roomId + "）";
                } else {
                    rankTag = "（艺人房号:" + se.roomId + "）";
                }
                // Types 0, 1 and 3 give the same sentence, 4 adds the hashtag prefix, and 5 also
                // adds the room number; any other type leaves the text empty.
                switch (type) {
                    case 0: {
                        shareString = se.getNickname() + "主演的《" + se.title + "》MV作品，震撼首发，快来围观吧！";
                        break;
                    }
                    case 1:
                    case 3: {
                        shareString = se.getNickname() + "主演的《" + se.title + "》MV作品，震撼首发，快来围观吧！";
                        break;
                    }
                    case 4: {
                        shareString = "#闪耀MV#  " + se.getNickname() + "主演的《" + se.title + "》MV作品，震撼首发，快来围观吧！";
                        break;
                    }
                    case 5: {
                        shareString = "#闪耀MV#  " + se.getNickname() + "（房间号：" + se.roomId + "）主演的《" + se.title
                                + "》MV作品，震撼首发，快来围观吧！";
                        break;
                    }
                }
                break;
            }

            case MobileLive: {
                shareString = "大家都在观看艺人的精彩表演" + "  房间号:" + se.roomId;
                break;
            }

            case PrivateAlbum: {
                shareString = "乐享直播人气歌手倾情献唱，冲击你的耳膜！";
                break;
            }

        }

        // Sources with no case here, such as LiveRoom, ChatGuide or KanH5, get an empty string.
        return shareString;
    }

    /**
     * Returns "" when there is no song info; otherwise it appends query parameters and a signature
     * to the configured music share base.
     */
    public String buildMusicUrl( String shareChannel) {

        if (shareSongInfo == null) {
            return "";
        }

        HashUtil mHashUtil = new HashUtil();

        ConfigManager configManager = ConfigManager.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append(configManager.getString(AppConfigKeys.MUSIC_SHARE_URL));
        // Hashtable rejects null keys and values, so if any getter below returns null, put throws
        // NullPointerException.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", "101");
        params.put("hash", shareSongInfo.getHash());
        params.put("ext", "m4a");
        // The key parameter hashes the song hash together with the same seed used later for the
        // signature.
        params.put("key", mHashUtil.hash(shareSongInfo.getHash() + "YOUR_SIGN_SALT"));
        params.put("apiver", 2);
        params.put("version", CoreState.getVersion());
        params.put("plat", DisplayUtils.getPlatform(CoreState.getContext()));
        params.put("album_audio_id", shareSongInfo.getAlbumAudioId());
        params.put("album_id", String.valueOf(shareSongInfo.getAlbumId()));
        params.put("mid", DisplayUtils.getMachineId(KGCommonApplication.getContext()));
        params.put("user_id", EnvironmentHelper.getUserId());
        params.put("share_chl", shareChannel);
        // A timestamp in whole seconds, so links built within the same second carry the same _t.
        params.put("_t", System.currentTimeMillis() / 1000);

        // The signature covers every parameter put so far and uses no body; the sign itself is not
        // part of the signed set.
        String sign = getStringSign("YOUR_SIGN_SALT", params, null);

        // 第一个参数前接“?”，其后的参数接“&”
        int i = 1;
        // Hashtable iteration order is unspecified, but the signature does not depend on it
        // because getParamsString sorts its own copy; values are appended through their toString
        // without URL encoding.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (i != 0) {
                sb.append("?");
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            } else {
                sb.append("&");
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            }

            // Clearing the flag after the first entry means only that entry gets "?" and all later
            // ones get "&".
            i = 0;
        }
        // The sign is always appended last, after at least one "?" parameter, since the table is
        // never empty here.
        sb.append("&").append("sign").append("=").append(sign);

        return sb.toString();
    }

    /**
     * 签名：按键排序的参数串经URL编码后，拼接seed和body再取哈希
     */
    public static String getStringSign(String seed, Hashtable<String, Object> params, String body) {

        StringBuilder sb = new StringBuilder();

        // The signed string is the URL-encoded sorted parameter string, then the seed, then the
        // body if there is one, hashed once.
        String paramString = getParamsString(params);
        try {
            // Every Java platform must support UTF-8, so the catch should not run; if it did, the
            // unencoded string would be signed.
            paramString = URLEncoder.encode(paramString, "utf-8");

        } catch (UnsupportedEncodingException e) {
            DebugLog.logException(e);
        }
        sb.append(paramString);

        sb.append(seed);

        // The body is appended only when it is non-empty, so a null body and "" give the same
        // signature.
        if (body != null && !TextUtils.isEmpty(body)) {
            sb.append(body);
        }

        String mSign = sb.toString();

        HashUtil mHashUtil = new HashUtil();

        // In debug builds the hash is logged; it is computed again for the return value, and the
        // result is the same.
        if (DebugLog.isDebug) {
            DebugLog.log("SignLog", mHashUtil.hash(mSign));
        }
        return mHashUtil.hash(mSign);
    }

    private static String getParamsString(Hashtable<String, Object> params) {
        if (DebugLog.isDebug) {
            DebugLog.log("ParamsLog", "params are " + params.toString());
        }
        StringBuilder sb = new StringBuilder();

        // The entries are copied into a list so they can be sorted without touching the Hashtable
        // itself.
        ArrayList<Map.Entry<String, Object>> list = new ArrayList<Map.Entry<String, Object>>(params.entrySet());

        // Keys are ordered by String.compareTo, that is by UTF-16 code unit, so "_t" ('_' is 0x5F)
        // sorts before all lowercase keys, and "album_audio_id" comes before "album_id".
        Collections.sort(list, new Comparator<Object>() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareEntries((Map.Entry) o1, (Map.Entry) o2);
            }

            public int compareEntries(Map.Entry<String, Object> e1, Map.Entry<String, Object> e2) {
                return e1.getKey().compareTo(e2.getKey());
            }
        });

        for (Map.Entry<String, Object> entry : list) {
            // Key and value are joined with no separator, and entries follow one another directly:
            // {a=1, b=x} gives "a1bx".
            sb.append(entry.getKey() + entry.getValue());
        }

        if (DebugLog.isDebug) {
            DebugLog.log("ParamsLog", "sorted params string is " + sb.toString());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Includes the constant default share URL but leaves out shareSongInfo, wxpath, share
        // text, v-song flag, rich level and image fields.
        return "ShareEntity{" + "shareFrom=" + shareFrom + ", shareType=" + shareType + ", liveroomShareURL='"
                + liveroomShareURL + '\'' + ", title='" + title + '\'' + ", bmpPath='" + bmpPath + '\'' + ", url='"
                + url + '\'' + ", userId=" + userId + ", roomId=" + roomId + ", viewerNum=" + viewerNum + ", shortUrl='"
                + shortUrl + '\'' + ", longUrl='" + longUrl + '\'' + ", nickname='" + nickname + '\''
                + ", description='" + description + '\'' + ", songName='" + songName + '\'' + ", viewers='" + viewers
                + '\'' + ", playCnt=" + playCnt + ", inviteeCount=" + inviteeCount + ", mvId=" + mvId
                + ", isFullScreen=" + isFullScreen + ", videoId='" + videoId + '\'' + '}';
    }

}
