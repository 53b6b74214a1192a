/*
 * Shows the signed-in user's profile page and lets the user change avatar, nickname, sex and
 * location. On view creation it fills the rows from the cached global user entity, then queues a
 * private-info fetch on a work-looper handler and sends a user-info request whose result drives
 * the level progress bars and the level tips popup; both replies reach the views through uiHandler
 * message codes. Each edit writes the inherited editInfo with an updateType code and sends it with
 * submitUserInfo, and onEditSaved reflects a saved avatar or nickname. Avatar images arrive
 * through onActivityResult as gallery, camera or crop results, and the cropped image is
 * compressed, uploaded and rounded on an Rx chain.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.common.environment.NetEnvironment;
import com.zaltatro.common.skin.SkinResourceHelper;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.common.useraccount.protocol.UserPrivateInfoProtocol;
import com.zaltatro.common.userinfo.helper.UserTokenHelper;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.KGLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UserDataHelper;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.fanxing.allinone.common.config.FxSwitchConfig;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DialogBuilder;
import com.zaltatro.fanxing.allinone.common.utils.FxToastUtil;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.picture.PictureHelper;
import com.zaltatro.fanxing.allinone.user.space.guest.InformationMyInfoActivity;
import com.zaltatro.fanxing.allinone.utils.EditTextStyleUtil;
import com.zaltatro.fanxing.allinone.utils.FileUriUtil;
import com.zaltatro.fanxing.base.entity.ExtUserInfo;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.utils.ClipboardUtil;
import com.zaltatro.fanxing.pro.imp.RichInfo;
import com.zaltatro.fanxing.pro.imp.SGetUserInfo;
import com.zaltatro.fanxing.pro.imp.StarInfo;
import com.zaltatro.fanxing.pro.imp.UserInfoRequest;
import com.zaltatro.fanxing.pro.net.ErrorCodeHelper;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ContextUtil;
import com.zaltatro.fanxing.util.DialogHelper;
import com.zaltatro.fanxing.util.DialogStyleUtil;
import com.zaltatro.fanxing.util.ImageLoader;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing.util.StorageUtil;
import com.zaltatro.fanxing.widget.FxSkinDrawableTextView;
import com.zaltatro.fanxing2.R;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我 二级页面-个人资料
 */
public class EditMyInfoFragment extends InformationBaseFragment implements View.OnClickListener {
    /**
     * Holds the latest toast from nickname validation so onDestroy can cancel it if it is still
     * showing.
     */
    private Toast toast;
    private ImageView avatarView; //头像
    private View avatarRow, nicknameRow;
    private EditText nicknameInput;
    private ImageLoader imageLoader;
    private TextView kugouIdView, fanxingIdView, spareTextView,
            phoneLabel, phoneView, signatureView, roomIdView, fanxingIdLabel;

    private FxSkinDrawableTextView sexView, locationView, nicknameView;
    private ImageView starLevelIcon, richLevelIcon;
    private ImageView starUpIcon, richUpIcon;
    private ProgressBar richProgress, starProgress;
    /**
     * Target user ID from the "cur_user_id" argument; stays 0 when the fragment has no arguments,
     * and is passed both to fillEditInfo and to the user-info request.
     */
    private long userId = 0;
    private long pendingRequestId = 0;
    private int pendingState = 0;
    private LayoutInflater inflater;
    private View popupView, phoneRow;
    /**
     * Set through setTitleVisible and read only in initViews, so it must be set before the view is
     * created; otherwise the title bar is hidden.
     */
    private boolean titleEnabled;
    private View roomRow;
    /**
     * Built only in initPopup after the user-info request succeeds, so showPopup does nothing
     * until that reply has arrived.
     */
    private PopupWindow popupWindow;
    private ViewGroup kugouIdRow;

    /**
     * Runs on the base class's work looper so the blocking query in loadPrivateInfo stays off the
     * main thread. 9993 is the only code handled; returning false passes the message on to the
     * Handler's own empty handleMessage.
     */
    private Handler workHandler = new Handler(getWorkLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 9993:
                    loadPrivateInfo();
                    break;
            }
            return false;
        }
    });

    /**
     * Main-thread handler for work started elsewhere: 0 shows a cancelable loading dialog, 1
     * dismisses it, 9991 fills phone and signature from a successful private-info result, and 9992
     * clears both after a failed one.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Any dialog still showing is dismissed first, so loadingDialog refers to at
                    // most one visible loading dialog.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    loadingDialog = new DialogBuilder(getActivity(), 0).setMessage(R.string.fx_loading).showDialog(true);
                    if (loadingDialog != null) {
                        loadingDialog.setCancelable(true);
                    }
                    break;
                case 1:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        // Exceptions thrown by dismiss are swallowed so a late reply does not
                        // propagate an error out of the handler.
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 9991:
                    UserPrivateInfoResultInfo information = (UserPrivateInfoResultInfo) msg.obj;
                    setPhone(information.getPhone());
                    setSignature(information.getSignature());
                    break;
                case 9992:
                    // Empty strings make setPhone show its no-phone text and setSignature blank
                    // the view.
                    setPhone("");
                    setSignature("");
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because initPopup inflates the level tips layout with it later, after the network
        // reply.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fx_edit_my_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("cur_user_id", 0);
        }
        // Views are looked up before any fill because fillUserInfo writes straight into them; the
        // cached global user is shown at once and loadUserInfo then fetches level data from the
        // network.
        initViews(view);
        fillUserInfo(GlobalUser.getUserInfo());
        loadUserInfo();
    }

    public boolean hasMenu() {
        return false;
    }

    @Override
    public void setTitleVisible(boolean titleVisible) {
        titleEnabled = titleVisible;
    }

    /**
     * Fills the ID, room, avatar, nickname, location and sex rows from the given entity, seeds
     * editInfo, then starts the private-info fetch. The entity must be non-null, since its room
     * IDs are read without a check.
     */
    private void fillUserInfo(FxUserInfoEntity user) {
        String idStr;
        String text;
        // The same switch decides the label and the value together, and onClick reads it again to
        // choose the copy toast, so the three stay consistent.
        if (FxSwitchConfig.isShowKugouIdAsMainId()) {
            idStr = String.valueOf(GlobalUser.getKugouId());
            text = "酷狗ID";
        } else {
            idStr = String.valueOf(GlobalUser.getFanxingId());
            text = "繁星ID";
        }

        if (FxSwitchConfig.isShowKugouIdRow()) {
            kugouIdRow.setVisibility(View.VISIBLE);
            kugouIdView.setText(String.valueOf(GlobalUser.getKugouId()));
        } else {
            kugouIdRow.setVisibility(View.GONE);
        }

        // The short room ID is preferred when positive. Example: short 0 and room 12345 show
        // 12345; both 0 hide the room row.
        long roomId;
        if (user.getShortRoomId() > 0) {
            roomId = user.getShortRoomId();
        } else {
            roomId = user.getRoomId();
        }

        if (roomId > 0) {
            roomRow.setVisibility(View.VISIBLE);
            roomIdView.setText(String.valueOf(roomId));
        } else {
            roomRow.setVisibility(View.GONE);
        }
        fanxingIdLabel.setText(text);
        fanxingIdView.setText(idStr);
        loadAvatar(user.getUserLogo(), R.drawable.fx_default_user_avatar);
        setNickName(user.getNickName());
        setLocation(trimLocation(user.getLocation()));
        setSexText(user.getSex());
        // editInfo is seeded here, before any dialog reads editInfo.sex or writes a new field into
        // it.
        fillEditInfo(user, userId);

        // The private-info fetch is queued only after the visible fields are filled; its reply
        // comes back as 9991 or 9992 on uiHandler.
        workHandler.sendEmptyMessage(9993);
    }

    private void setSignature(String sign) {
        if (TextUtils.isEmpty(sign)) {
            signatureView.setText("");
        } else {
            signatureView.setText(sign);
        }
    }

    /**
     * An empty or null phone shows a fixed "no phone number bound" text rather than a blank row.
     */
    private void setPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            phoneView.setText("没有绑定手机号");
        } else {
            phoneView.setText(phone);
        }
    }

    private void setLocation(String locationStr) {
        locationView.setText(locationStr);
    }

    /**
     * Codes: 0 secret, 1 male, 2 female. Any other value leaves the current text unchanged.
     */
    private void setSexText(int sex) {
        if (sex == 0) {
            sexView.setText(getString(R.string.fx_sex_secret));
        } else if (sex == 2) {
            sexView.setText(getString(R.string.fx_sex_female));
        } else if (sex == 1) {
            sexView.setText(getString(R.string.fx_sex_male));
        }
    }

    private void setNickName(String nickNameStr) {
        nicknameView.setText(nickNameStr);
    }

    private void loadAvatar(String avatar, int defaultAvatar) {
        // One fixed logo URL is treated as having no custom avatar and shows the bundled default
        // without a network load.
        if (avatar.equals("http://s3.avatar-cdn.example/fxusercmdavata/system.gif")) {
            avatarView.setImageResource(defaultAvatar);
        } else {
            // Other logos are requested as the 100x100 sized variant through the CDN helper and
            // decoded to a bitmap, with the default shown until it arrives; the result is cropped
            // round and the background cleared so nothing shows behind the circle.
            com.bumptech.glide.Glide.with(this)
                    .load(CdnUrlUtils.getCdnUrl(ImageSizeUtils.getSizedUrl(avatar, "100x100")))
                    .asBitmap()
                    .placeholder(defaultAvatar)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Bitmap decoded = BitmapUtil.toRoundBitmap(resource);
                            avatarView.setImageBitmap(decoded);
                            avatarView.setBackgroundResource(0);
                        }
                    });
        }
    }

    /**
     * Cancels the nickname toast, the loading dialog and the compress/upload chain so none of them
     * act on this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
        cancelLoading();
        if (compressSubscription != null && !compressSubscription.isUnsubscribed()) {
            compressSubscription.unsubscribe();
        }
    }

    private Subscription compressSubscription;

    /**
     * Only RESULT_OK results are handled: 11 is a gallery pick, 12 a camera capture and 13 the
     * crop result, while 101 and 102 are skipped here. The avatar dialog is dismissed after every
     * result, whatever its code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode != 101 && requestCode != 102) {
            switch (requestCode) {
                case 11://从相册中返回
                    if (data == null)
                        return;
                    Uri uri = data.getData();
                    if (uri == null)
                        return;
                    // A gallery URI is accepted when it ends in one of the listed image extensions
                    // or contains "media" anywhere, so a media-store content URI with no extension
                    // still passes. Anything else only shows a "please choose a picture" toast.
                    if (!(uri.toString().toLowerCase().endsWith(".jpg")
                            || uri.toString().toLowerCase().endsWith(".bmp")
                            || uri.toString().toLowerCase().endsWith(".png")
                            || uri.toString().toLowerCase().endsWith(".jpeg")
                            || uri.toString().toLowerCase().contains("media"))) {
                        ToastUtil.showToast(mActivity, "请选择图片");
                        break;
                    }
                    // Gallery and camera results both go through the crop screen under code 13, so
                    // only one branch handles the final image.
                    Intent intent = PictureHelper.getCropIntent(getActivity());
                    intent.setData(data.getData());
                    startActivityForResult(intent, 13);
                    break;
                case 12:
                    // The camera writes into a fixed temp file; crop starts only while
                    // PictureHelper.pendingCameraCrop is set, and the flag is cleared so a
                    // repeated result does not start a second crop.
                    Uri photoUri = FileUriUtil.getFileUri(getAppContext(), "user_image_tmp.jpg", StorageUtil.getTempImageDir());
                    if (PictureHelper.pendingCameraCrop && photoUri != null) {
                        intent = PictureHelper.getCropIntent(getActivity());
                        intent.setData(photoUri);
                        startActivityForResult(intent, 13);
                        PictureHelper.pendingCameraCrop = false;
                    }
                    break;
                case 13:
                    if (data == null)
                        return;
                    String action = data.getAction();

                    // An "inline-data" action means the crop screen returned the bitmap itself in
                    // the "data" extra; any other action string is parsed as the URI of the
                    // cropped file.
                    if (!TextUtils.isEmpty(action) && "inline-data".equals(action)) {
                        imageLoader = new ImageLoader
                                .Builder((Bitmap) data.getExtras().get("data"))
                                .build();
                    } else {
                        imageLoader = new ImageLoader
                                .Builder(Uri.parse(action), getActivity())
                                .build();
                    }
                    // The cropped image is compressed first. The compressed bytes are uploaded on
                    // the main thread, then decoded and rounded on the computation scheduler. The
                    // rounded result is stored in avatarBitmap for onAvatarUpdated. A failure at
                    // any step only shows the image-processing toast.
                    rx.Observable<ByteArrayOutputStream> source;
                    if (imageLoader.isFromBitmap()) {
                        source = imageLoader.compressFromBitmap();
                    } else {
                        source = imageLoader.compressFromUri();
                    }
                    // The subscription is kept so onDestroy can unsubscribe. Otherwise the chain
                    // could write avatarBitmap and show a toast after the fragment is gone.
                    compressSubscription = source
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new Func1<ByteArrayOutputStream, ByteArrayOutputStream>() {
                                @Override
                                public ByteArrayOutputStream call(ByteArrayOutputStream s) {
                                    uploadStream(s);
                                    return s;
                                }
                            })
                            .observeOn(Schedulers.computation())
                            .flatMap(new Func1<ByteArrayOutputStream, rx.Observable<Bitmap>>() {

                                @Override
                                public rx.Observable<Bitmap> call(ByteArrayOutputStream b) {
                                    return rx.Observable.just(BitmapUtil.decodeBytes(b.toByteArray()));
                                }

                            })

                            .observeOn(Schedulers.computation())
                            .map(new Func1<Bitmap, Bitmap>() {
                                @Override
                                public Bitmap call(Bitmap s) {
                                    // A corner radius of half the width turns a square image into
                                    // a circle; for a 200 px wide bitmap the radius is 100. The
                                    // unrounded bitmap continues down the chain.
                                    avatarBitmap = BitmapUtil.toRoundCornerBitmap(s, s.getWidth() / 2);
                                    return s;
                                }
                            })

                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {

                        @Override
                        public void call(Bitmap bitmap) {
                            LogUtil.info("EditMyInfoActivity", "decode/compress bitmap succeed");
                        }
                    }, new Action1<Throwable>() {

                        @Override
                        public void call(Throwable t) {
                            LogUtil.error("EditMyInfoActivity", "decode/compress bitmap failed");
                            LogUtil.error("EditMyInfoActivity", Log.getStackTraceString(t));
                            ToastUtil.showToast(EditMyInfoFragment.this.getActivity(), getString(R.string.fx_image_process_failed));
                        }
                    });
                default:
                    break;
            }
        }

        // Runs for every result, including cancelled ones and codes not handled above.
        if (avatarDialog != null && avatarDialog.isShowing()) {
            avatarDialog.dismiss();
        }
    }

    /**
     * Sets the title, a right action that opens the user's own card page, and a back button that
     * forwards to the activity's back handling.
     */
    private void initTitle() {
        getTitleDelegate().setTitle("个人信息");
        getTitleDelegate().setRightText(true, "我的看名片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InformationMyInfoActivity.class);
                // Both extras carry the current user's ID, so the card page opens on the user's
                // own card.
                intent.putExtra("cur_user_id", GlobalUser.getFanxingId());
                intent.putExtra("target_user_id", GlobalUser.getFanxingId());
                startActivityForResult(intent, 100);
            }
        });
        getTitleDelegate().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initViews(View rootView) {
        // With the title enabled, the base title delegate draws the title bar; otherwise the
        // layout's own title bar view is hidden.
        if (titleEnabled) {
            enableTitleDelegate();
            initTitle();
            getTitleDelegate().setDividerVisible(false);
        } else {
            View delegatePanel = rootView.findViewById(R.id.fx_common_title_bar);
            delegatePanel.setVisibility(View.GONE);
        }

        avatarView = (ImageView) rootView.findViewById(R.id.fx_edit_info_avatar);
        avatarRow = rootView.findViewById(R.id.fx_edit_info_avatar_layout);
        nicknameView = (FxSkinDrawableTextView) rootView.findViewById(R.id.fx_edit_info_nickname);
        nicknameRow = rootView.findViewById(R.id.fx_edit_info_nickname_layout);
        avatarRow.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);

        kugouIdView = (TextView) rootView.findViewById(R.id.fx_edit_info_kugou_id);
        kugouIdRow = (ViewGroup) rootView.findViewById(R.id.fx_edit_info_kugou_id_layout);

        fanxingIdLabel = (TextView) rootView.findViewById(R.id.fx_edit_info_fanxing_id_label);
        fanxingIdView = (TextView) rootView.findViewById(R.id.fx_edit_info_fanxing_id);
        spareTextView = (TextView) rootView.findViewById(R.id.fx_edit_info_fanxing_id_hint);
        rootView.findViewById(R.id.fx_edit_info_fanxing_id_copy).setOnClickListener(this);
        rootView.findViewById(R.id.fx_edit_info_kugou_id_copy).setOnClickListener(this);
        rootView.findViewById(R.id.fx_edit_info_room_id_copy).setOnClickListener(this);

        phoneLabel = (TextView) rootView.findViewById(R.id.fx_edit_info_more);
        phoneRow = rootView.findViewById(R.id.fx_edit_info_more_layout);

        phoneLabel.setOnClickListener(this);
        phoneRow.setOnClickListener(this);

        sexView = (FxSkinDrawableTextView) rootView.findViewById(R.id.fx_edit_info_sex);
        locationView = (FxSkinDrawableTextView) rootView.findViewById(R.id.fx_edit_info_location);
        rootView.findViewById(R.id.fx_edit_info_sex_layout).setOnClickListener(this);
        rootView.findViewById(R.id.fx_edit_info_location_layout).setOnClickListener(this);

        // The level views are cast to ImageViewCompat although the fields are typed as ImageView,
        // so the layout must use that widget for these IDs.
        richLevelIcon = (ImageViewCompat) rootView.findViewById(R.id.fx_edit_info_rich_level);
        richProgress = (ProgressBar) rootView.findViewById(R.id.fx_edit_info_rich_progress);
        richUpIcon = (ImageViewCompat) rootView.findViewById(R.id.fx_edit_info_rich_next_level);
        starLevelIcon = (ImageViewCompat) rootView.findViewById(R.id.fx_edit_info_star_level);
        starProgress = (ProgressBar) rootView.findViewById(R.id.fx_edit_info_star_progress);
        starUpIcon = (ImageViewCompat) rootView.findViewById(R.id.fx_edit_info_star_next_level);
        phoneView = (TextView) rootView.findViewById(R.id.fx_edit_info_phone);
        signatureView = (TextView) rootView.findViewById(R.id.fx_edit_info_signature);

        roomRow = rootView.findViewById(R.id.fx_edit_info_room_id_layout);
        roomIdView = (TextView) rootView.findViewById(R.id.fx_edit_info_room_id);

        // Both bars use the same drawable resource; setProgressStyle recolors its background layer
        // before assigning it.
        setProgressStyle(richProgress, R.drawable.fx_level_progress);
        setProgressStyle(starProgress, R.drawable.fx_level_progress);
        rootView.findViewById(R.id.fx_edit_info_level_layout).setOnClickListener(this);
        signatureView.setOnClickListener(this);
    }

    /**
     * Loads the progress drawable and, when it is a layer list whose background layer is a
     * gradient, repaints that layer with the skin's line color before setting it on the bar; other
     * drawable types are set unchanged.
     */
    private void setProgressStyle(ProgressBar progressBox, int id) {

        Drawable drawable = getResources().getDrawable(id);

        if (drawable != null) {
            if (drawable instanceof LayerDrawable) {
                Drawable bgDrawable = ((LayerDrawable) drawable).findDrawableByLayerId(android.R.id.background);
                if (bgDrawable != null && bgDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) bgDrawable)
                            .setColor(SkinColorManager.getInstance()
                                    .getColor(SkinColorKey.LINE));
                }
            }
        }

        progressBox.setProgressDrawable(drawable);
    }

    /**
     * Routes row clicks: avatar, nickname, sex, location and level open their dialogs or the
     * popup, the phone label and row open the account page, and the three copy buttons put the
     * shown ID on the clipboard.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fx_edit_info_avatar_layout) {
            StatsReporter.onEvent(mActivity, "fx_click_myfx_mycard_portrait", "1");
            showAvatarDialog();
        } else if (id == R.id.fx_edit_info_nickname_layout) {
            StatsReporter.onEvent(mActivity, "fx_click_myfx_mycard_nickname", "1");
            checkNickNameLimit(GlobalUser.getUserInfo());
        } else if (id == R.id.fx_edit_info_sex_layout) {
            showSexDialog();
        } else if (id == R.id.fx_edit_info_location_layout) {
            showLocationDialog();
        } else if (id == R.id.fx_edit_info_level_layout) {
            showPopup(v);
        } else if (id == R.id.fx_edit_info_more || id == R.id.fx_edit_info_more_layout) {
            StatsReporter.onEvent(mActivity, "fx_click_myfx_mycard_more", "1");
            openModifyPage();
        } else if (id == R.id.fx_edit_info_signature) {
            //签名

        } else if (id == R.id.fx_edit_info_kugou_id_copy) {
            // The toast is shown before copying; the copied value is whatever the view currently
            // displays.
            if (kugouIdView.getText() != null) {
                FxToastUtil.show(getActivity(), "酷狗ID已复制", 1);
                ClipboardUtil.copyText(mActivity, kugouIdView.getText().toString());
                StatisticsReporter.onEvent(getActivity(), "fx_selfinfo_kugouid_copy_click");
            }
        } else if (id == R.id.fx_edit_info_fanxing_id_copy) {
            if (fanxingIdView.getText() != null) {
                String copyTips;
                // The toast text follows the same switch as the ID label set in fillUserInfo.
                if (FxSwitchConfig.isShowKugouIdAsMainId()) {
                    copyTips = "酷狗ID已复制";
                } else {
                    copyTips = "繁星ID（星币充值）已复制";
                }
                FxToastUtil.show(getActivity(), copyTips, 1);
                ClipboardUtil.copyText(mActivity, fanxingIdView.getText().toString());
                StatisticsReporter.onEvent(getActivity(), "fx_selfinfo_fanxingid_copy_click");
            }
        } else if (id == R.id.fx_edit_info_room_id_copy) {
            if (roomIdView.getText() != null) {
                FxToastUtil.show(mActivity, "房间号已复制", 1);
                ClipboardUtil.copyText(mActivity, roomIdView.getText().toString());
                StatisticsReporter.onEvent(mActivity, "fx_selfinfo_roomid_copy_click");
            }
        }
    }

    /**
     * 检测是否引导修改昵称，准备展示对应的提示文案或不展示提示文案
     */
    private void checkNickNameLimit(FxUserInfoEntity user) {
        // With the limit switch at 1, status 0 opens the dialog with the server message, status 1
        // shows only the server toast when it is non-empty, and any other status does nothing.
        // Switch 0 or any other value opens the dialog with no message.
        if (user == null) {
            return;
        }

        ExtUserInfo extInfo = user.getExtInfo();
        if (extInfo == null) {
            return;
        }

        int nickNameLimitSwitch = extInfo.getNickNameLimitSwitch();

        if (nickNameLimitSwitch == 1) {

            int status = extInfo.getNickNameLimitStatus();

            if (status == 0) { //可以改昵称，准备显示文案
                String nickNameLimitMsg = extInfo.getNickNameLimitUIMsg();
                showNickNameDialog(nickNameLimitMsg);
            } else if (status == 1) { //不能改昵称 准备toast
                String toastMsg = extInfo.getNickNameLimitToastMsg();
                if (!TextUtils.isEmpty(toastMsg)) {
                    ToastUtil.showToast(mActivity, toastMsg);
                }
            }
        } else if (nickNameLimitSwitch == 0) { //展示默认文案
            showNickNameDialog("");
        } else { //异常情况与默认一致
            showNickNameDialog("");
        }
    }

    /**
     * 跳到修改主页
     */
    private void openModifyPage() {
        try {
            // The account page is opened by class name through reflection; if loading or starting
            // it throws, the exception is logged and this page stays open. On success this page is
            // finished.
            Class<?> mdfActClazz = Class.forName("com.zaltatro.android.useraccount.ModifyUserInfoActivity");
            Intent intent = new Intent(mActivity, mdfActClazz);
            intent.putExtra("extra_source", 2);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            KGLog.printException(e);
        }
    }

    /**
     * 昵称修改对话框
     *
     * @param dialogMessage 接口给过来的文本内容
     */
    private void showNickNameDialog(String dialogMessage) {
        // The dialog is 275 dp wide and not cancelable, so back and outside taps do not close it;
        // only the cancel and confirm buttons do.
        final Dialog dialog = new Dialog(this.getActivity(), R.style.FxDialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fx_modify_nickname_dialog, null);
        DialogStyleUtil.applyCenterDialogStyle(view, this.getActivity());
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.FxDialogCenterAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = SystemUtils.dip2px(getAppContext(), 275f); // 設置寬度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);

        dialog.setCancelable(false);
        // The keyboard is hidden on every dismissal, whichever button caused it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 收起键盘
                hideKeyboard();
            }
        });


        nicknameInput = (EditText) view.findViewById(R.id.fx_nickname_input);

        EditTextStyleUtil.setRoundBorder(nicknameInput,
                mActivity,
                SkinColorManager.getInstance()
                        .getColor(SkinColorKey.LINE), SystemUtils.dip2px(getAppContext(), 4.0f)
        );
        nicknameInput.setFocusable(true);
        nicknameInput.setFocusableInTouchMode(true);
        nicknameInput.requestFocus();
        // The soft keyboard is shown 200 ms later on a timer thread, giving the dialog time to
        // appear; the timer cancels itself inside its single run so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               timer.cancel();
                               SystemUtils.showSoftInput(getActivity(), nicknameInput);
                           }
                       },
                200
        );


        view.findViewById(R.id.fx_nickname_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 收起键盘
                hideKeyboard();

            }
        });
        view.findViewById(R.id.fx_nickname_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty name is checked by checkNickName; on success editInfo is set to a
                // nickname update and the dialog closes before submitting.
                String nickName = nicknameInput.getText().toString();
                if (!TextUtils.isEmpty(nickName)) {
                    if (checkNickName(nickName)) {
                        editInfo.updateType = 2;
                        editInfo.nickName = nickName;
                        dialog.dismiss();
                        hideKeyboard();

                        GlobalUser.getUserInfo();
                        // When the server supplied a limit message, a second confirmation
                        // combining that message and the new name is shown and only its OK button
                        // submits; without a message the change is submitted at once.
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            String content = getString(R.string.fx_nickname_modify_confirm, dialogMessage, nickName);
                            DialogHelper.showConfirmDialog(getActivity(),
                                    content,
                                    "确定修改", "暂不修改", new DialogHelper.OnDialogClickListener() {

                                        @Override
                                        public void onOKClick(Dialog view) {
                                            view.dismiss();
                                            submitUserInfo();
                                        }

                                        @Override
                                        public void onCancelClick(Dialog view) {
                                            view.dismiss();
                                        }
                                    });
                        } else {
                            submitUserInfo();
                        }
                        if (KGLog.isDebug) {
                            KGLog.logInfo("Rinfon", "点击看的空间 右上角 资料修改图标时");
                        }
                        StatsReporter.onEvent(mActivity,
                                "fx_fxzone_modify_information", "2");
                    }
                } else {
                    // The empty-name toast is shown only while the host activity is alive.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        ToastUtil.showNoticeToast(mActivity, mActivity.getResources().getString(R.string.fx_nickname_empty));
                    }
                }
            }
        });

        // The input is prefilled with the nickname currently shown and the cursor is placed at its
        // end.
        nicknameInput.setText(nicknameView.getText());
        nicknameInput.setSelection(nicknameInput.length());
        dialog.show();
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        // Hides the soft keyboard 100 ms later on a timer thread; the timer cancels itself after
        // its one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               timer.cancel();
                               // 收起键盘
                               SystemUtils.hideSoftInput(getActivity());
                           }
                       },
                100
        );
    }

    // 性别选择对话框
    private void showSexDialog() {

        final Dialog dialog = new Dialog(getActivity(), R.style.FxDialogTheme);
        View popupWindowViewFoot = LayoutInflater.from(getActivity()).inflate(R.layout.fx_select_sex_dialog, null);
        DialogStyleUtil.applyBottomDialogStyle(popupWindowViewFoot, getActivity());
        TextView tvVal1 = (TextView) popupWindowViewFoot.findViewById(R.id.fx_sex_male_text);
        View tvSymbol1 = popupWindowViewFoot.findViewById(R.id.fx_sex_male_check);
        View layout1 = popupWindowViewFoot.findViewById(R.id.fx_sex_male_layout);
        TextView tvVal2 = (TextView) popupWindowViewFoot.findViewById(R.id.fx_sex_female_text);
        View tvSymbol2 = popupWindowViewFoot.findViewById(R.id.fx_sex_female_check);
        View layout2 = popupWindowViewFoot.findViewById(R.id.fx_sex_female_layout);
        TextView tvVal3 = (TextView) popupWindowViewFoot.findViewById(R.id.fx_sex_secret_text);
        View tvSymbol3 = popupWindowViewFoot.findViewById(R.id.fx_sex_secret_check);
        View layout3 = popupWindowViewFoot.findViewById(R.id.fx_sex_secret_layout);
        View tvCancel = popupWindowViewFoot.findViewById(R.id.fx_sex_cancel);
        // The arrays are indexed by sex code: 0 secret, 1 male, 2 female, the same codes as
        // setSexText. The index stored as each row's tag is written straight into editInfo.sex.
        TextView[] tvValArray = {tvVal3, tvVal1, tvVal2};// 保密,男生,女生
        View[] tvSymbolArray = {tvSymbol3, tvSymbol1, tvSymbol2};
        View[] layOutArray = {layout3, layout1, layout2};
        final String[] sextext = {(String) getText(R.string.fx_sex_secret), (String) getText(R.string.fx_sex_male), (String) getText(R.string.fx_sex_female)};// 保密,男生,女生
        // The row whose index equals editInfo.sex is highlighted; a value outside 0 to 2 leaves
        // every row unhighlighted.
        int initPosition = editInfo.sex;
        for (int i = 0; i < 3; i++) {
            if (i == initPosition) {
                tvValArray[i].setTextColor(SkinResourceHelper.getHighlightColor(getActivity()));
                tvValArray[i].setSelected(true);
                tvSymbolArray[i].setVisibility(View.VISIBLE);
            } else {
                tvValArray[i].setTextColor(SkinColorManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
                tvValArray[i].setSelected(false);
                tvSymbolArray[i].setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < 3; i++) {
            // Each row's index is stored as its tag; a click shows the text, writes the code into
            // editInfo, marks a type 3 update, closes the dialog and submits.
            layOutArray[i].setTag(i);
            layOutArray[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    sexView.setText(sextext[position]);
                    editInfo.sex = position;
                    editInfo.updateType = 3;
                    dialog.dismiss();
                    submitUserInfo();
                    if (KGLog.isDebug) {
                        KGLog.logInfo("Rinfon", "点击看的空间 右上角 资料修改图标时");
                    }
                    StatsReporter.onEvent(mActivity,
                            "fx_fxzone_modify_information", "3");
                }
            });
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(popupWindowViewFoot);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width and bottom gravity make the dialog a bottom sheet.
        lp.width = SystemUtils.getScreenWidth(getActivity()); // 設置寬度
        window.setWindowAnimations(R.style.FxDialogBottomAnim);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void showLocationDialog() {
        // The OK listener joins the two parts of the selected area into one string, shows its
        // trimmed form, stores the untrimmed form in editInfo as a type 3 update and submits it.
        final AreaPickerDialog areaPicker = new AreaPickerDialog(this.getActivity());
        areaPicker.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] proCity = areaPicker.getSelectedArea();
                // Example: "北京市" plus "北京市" gives "北京市北京市", which is stored as is while the row
                // shows "北京市".
                String strLocation = proCity[0] + proCity[1];
                locationView.setText(trimLocation(strLocation));
                editInfo.location = strLocation;
                editInfo.updateType = 3;
                submitUserInfo();
                if (KGLog.isDebug) {
                    KGLog.logInfo("Rinfon", "点击看的空间 右上角 资料修改图标时");
                }
                StatsReporter.onEvent(mActivity,
                        "fx_fxzone_modify_information", "4");
            }
        });

        // The picker starts on the area matching the text currently shown in the location row.
        areaPicker.selectArea(locationView.getText().toString());

        Window window = areaPicker.getWindow();
        window.setWindowAnimations(R.style.FxDialogBottomAnim);
        window.setGravity(Gravity.BOTTOM);
        DialogStyleUtil.applyBottomDialogStyle(window.getDecorView(), getActivity());
        areaPicker.show();
    }

    /**
     * Cancels the loading dialog if one was ever created.
     */
    private void cancelLoading() {
        if (null != loadingDialog) {
            loadingDialog.cancel();
        }
    }

    /**
     * The GB2312 bytes are read back as ISO-8859-1, one character per byte, so the length equals
     * the GB2312 byte count. Example: "ab" counts 2 and is too short; "张三" counts 4 because each
     * Chinese character takes 2 bytes, then passes the pattern.
     */
    private boolean checkNickName(String nickName) {
        int nameLenth;
        try {
            nameLenth = new String(nickName.getBytes("gb2312"), "iso-8859-1").length();
        } catch (UnsupportedEncodingException e) {
            KGLog.printException(e);
            nameLenth = 0;
        }
        // A length of 0, which the catch branch sets, skips these checks and ends at the final
        // too-long toast.
        if (nameLenth > 0) {
            if (nameLenth < 3) {
                toast = ToastUtil.showToastById(getActivity(), R.string.fx_nickname_too_short);
                return false;
            }
            if (nameLenth > 15) {
                toast = ToastUtil.showToastById(getActivity(), R.string.fx_nickname_too_long);
                return false;
            }
            // Besides the byte range of 3 to 15, the name must be 2 to 15 characters from the CJK
            // unified range, Latin letters or digits; "ab_c" passes the length check but fails
            // here.
            if (Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9]{2,15}$", nickName)) {
                return true;
            }
            toast = ToastUtil.showToastById(getActivity(), R.string.fx_nickname_invalid);
            return false;
        }
        toast = ToastUtil.showToastById(getActivity(), R.string.fx_nickname_too_long);
        return false;
    }

    /**
     * 去省转市
     */
    public String trimLocation(String oldloc) {
        if (isSpecialCity(oldloc)) {
            return oldloc.substring(0, oldloc.length() / 2);
        }
        return oldloc;
    }

    /**
     * 是否为直辖市或特别行政区
     * 北京市、上海市、天津市、重庆市、澳门、香港
     */
    public boolean isSpecialCity(String cityName) {
        // Matched as prefixes, so "香港香港" counts as special and trims to "香港".
        String[] specialCitys = {"北京市", "上海市", "天津市", "重庆市", "澳门", "香港"};

        for (String item : specialCitys) {
            if (cityName.startsWith(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onEditSaved(int result) {
        // updateType says which field was just submitted. 1 is the avatar, 2 the nickname, 3 sex
        // or location. While avatarBitmap is still null, an avatar update leaves the view
        // unchanged.
        if (editInfo.updateType == 1 && avatarBitmap != null) {
            avatarView.setImageDrawable(new GlideBitmapDrawable(getResources(), avatarBitmap));
        } else if (editInfo.updateType == 2) {
            setNickName(editInfo.nickName);
        }
    }

    /**
     * Shows the loading dialog, then requests the user's info for userId; both callbacks post code
     * 1 to close it. Success drives the level bars and the tips popup.
     */
    private void loadUserInfo() {
        uiHandler.sendEmptyMessage(0);
        new UserInfoRequest(getActivity()).request(
                0,
                userId,
                0,
                new UserInfoRequest.Callback() {
                    @Override
                    public void success(Object entity) {
                        success((SGetUserInfo) entity);
                    }

                    // Typed overload the generic success callback forwards to after casting the
                    // entity.
                    public void success(final SGetUserInfo data) {
                        // Returns without touching any view once the host activity is gone.
                        if (isActivityGone()) {
                            return;
                        }
                        uiHandler.sendEmptyMessage(1);
                        updateStarAndRich(data);
                        LogUtil.info("EditMyInfoActivity", "requestLoadUserInfo Success");
                    }

                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                    public void fail(final int errorCode, final String errorMsg, StreamError error) {
                        if (isActivityGone()) {
                            return;
                        }
                        uiHandler.sendEmptyMessage(1);
                        // Errors flagged by ErrorCodeHelper get a dialog whose OK closes the page;
                        // code 1100008 shows the re-login tips, and any other code calls
                        // isAllLogin(true).
                        if (ErrorCodeHelper.needShowErrorDialog(errorCode)) {
                            showErrorDialog(errorMsg);
                            return;
                        }
                        if (errorCode != 1100008) {
                            isAllLogin(true);
                        } else {
                            ContextUtil.showReLoginTips(getActivity());
                        }
                        LogUtil.error("EditMyInfoActivity", "requestLoadUserInfo Failed");
                    }
                });
    }

    /**
     * Shows the message in a confirm dialog with no cancel text; OK dismisses it and finishes the
     * host activity.
     */
    private void showErrorDialog(String message) {
        String title = mActivity.getString(R.string.fx_confirm);

        DialogHelper.showConfirmDialog(mActivity, message, title, null, new DialogHelper.OnDialogClickListener() {

            @Override
            public void onOKClick(Dialog view) {
                view.dismiss();
                mActivity.finish();
            }

            @Override
            public void onCancelClick(Dialog view) {
                view.dismiss();
            }
        });
    }

    /**
     * Sets the rich and star level icons and progress bars from the reply, then builds the tips
     * popup. Star progress is (value - cur) * 100 / (next - cur); with cur 1000, value 1500 and
     * next 2000 it is 50.
     */
    private void updateStarAndRich(SGetUserInfo data) {

        StarInfo starInfo = data.getStarInfo();
        RichInfo richInfo = data.getRichInfo();
        int richLevel = data.getRichLevel();
        LevelIconUtils.setRichLevelIcon(getActivity(), richLevel, richLevelIcon);
        int starLevel = LevelIconUtils.getStarLevel((int) starInfo.getStarCurValue());
        LevelIconUtils.setStarLevelIcon(getActivity(), starLevel, starLevelIcon);
        final long starProgressCur = starInfo.getStarCurValue();
        // A next value of 0 becomes 1; the check below keeps the divisor non-zero, and when it is
        // zero the bar stays at 0.
        final long starProgressMax = starInfo.getStarNextValue() == 0 ? 1 : starInfo.getStarNextValue();
        int starProgressValue = 0;
        if (starProgressMax - starInfo.getStarCurValue() != 0) {
            starProgressValue = (int) (((starInfo.getStarValue() - starInfo.getStarCurValue()) * 100)
                    / (starProgressMax - starInfo.getStarCurValue()));
        }
        // A value below cur would give a negative percentage, so it is clamped to 0.
        starProgressValue = starProgressValue < 0 ? 0 : starProgressValue;
        starProgress.setProgress(starProgressValue);
        // The next-level icon is derived from the current level threshold, not from the current
        // value.
        int starProgressLevel = LevelIconUtils.getNextStarLevel(starProgressCur);
        LevelIconUtils.setStarLevelIcon(getActivity(), starProgressLevel, starUpIcon);

        final long richProgressMax = richInfo.getRichNextValue() == 0 ? 1 : richInfo.getRichNextValue();

        int richProgressValue = 0;
        // When the next threshold does not exceed the current value, the rich level is treated as
        // maxed: the next-level icon is hidden and the bar is full.
        if (richInfo.richNextValue - richInfo.richValue <= 0) {
            richUpIcon.setVisibility(View.INVISIBLE);
            richProgressValue = 100;
        } else {
            // Example: cur 200, value 300 and next 400 give (300 - 200) * 100 / (400 - 200) = 50.
            richProgressValue = (int) (((richInfo.getRichValue() - richInfo.getRichCurValue()) * 100)
                    / (richProgressMax - richInfo.getRichCurValue()));
            richUpIcon.setVisibility(View.VISIBLE);
            int richProgressLevel = LevelIconUtils.getNextRichLevel(richLevel);
            LevelIconUtils.setRichLevelIcon(getActivity(), richProgressLevel, richUpIcon);
        }
        richProgressValue = richProgressValue >= 0 ? richProgressValue : 0;
        richProgress.setProgress(richProgressValue);

        // The popup needs the same reply, so it is rebuilt on every successful load.
        initPopup(data);
    }

    @SuppressLint("InflateParams")
    private void initPopup(SGetUserInfo data) {
        StarInfo starInfo = data.getStarInfo();
        RichInfo richInfo = data.getRichInfo();

        popupView = inflater.inflate(R.layout.fx_level_tips_popup, null);
        TextView richText = (TextView) popupView.findViewById(R.id.fx_level_tips_rich);
        TextView starText = (TextView) popupView.findViewById(R.id.fx_level_tips_star);

        setRichText(data, richText);
        setStarText(data, starText);
        // Focusable and outside-touchable, with a background drawable set, so a tap outside the
        // popup dismisses it.
        popupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    private void setRichText(SGetUserInfo data, TextView textView) {
        RichInfo richInfo = data.richInfo;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (richInfo != null) {
            // Top level is shown only when the next threshold is non-zero and already reached;
            // otherwise the remaining experience is shown. Example: next 500 and value 320 show a
            // highlighted "180". A null richInfo leaves the text untouched.
            if ((richInfo.getRichNextValue() - richInfo.getRichValue()) <= 0 && richInfo.getRichNextValue() != 0) {
                textView.setText("已是最高等级");
            } else {
                builder.append("离下一级还差");
                long count = richInfo.getRichNextValue() - (int) richInfo.getRichValue();
                builder.append(getHighlightHtml(String.valueOf(count)));
                builder.append("经验");
                textView.setText(builder);
            }
        }
    }

    private void setStarText(SGetUserInfo data, TextView textView) {
        StarInfo starInfo = data.starInfo;
        int starLevel = data.getStarLevel();
        int maxStarLevel = LevelIconUtils.getMaxStarLevel();
        // Top star level is decided by comparing the level with LevelIconUtils' maximum, not by
        // the values.
        if (starLevel >= maxStarLevel) {
            textView.setText("已是最高等级");
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("离下一级还差");
            // Example: next 8000 and value 7500 show a highlighted "500" before the coin unit.
            long count = starInfo.getStarNextValue() - (int) starInfo.getStarValue();
            builder.append(getHighlightHtml(String.valueOf(count)));
            builder.append("星币");
            textView.setText(builder);
        }
    }

    public Spanned getHighlightHtml(String text) {
        // Wraps the text in a font tag and parses it, so the returned span draws the text in the
        // highlight color.
        return Html.fromHtml("<font color=\"#1E88D4\">" + text + "</font>");
    }

    private void showPopup(View parent) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The popup is raised 240 dp above the level row instead of dropping below it.
            int yoff = SystemUtils.dip2px(mActivity, 240);
            popupWindow.showAsDropDown(parent, 0, -yoff);
        }
    }

    /**
     * Runs on the work looper and makes a blocking private-info query, then posts 9991 with the
     * result on success or 9992 on failure or null to uiHandler, which alone updates the views.
     */
    public void loadPrivateInfo() {
        UserData userData = UserDataHelper.getCurrentUserData();
        if (userData == null)
            userData = UserDataHelper.getSavedUserData();
        UserPrivateInfoProtocol loader = new UserPrivateInfoProtocol();
        UserPrivateInfoResultInfo information;
        // The network environment's user ID and token are used when both are set; otherwise the
        // current or saved user data is used, with its stored token decrypted first.
        if (NetEnvironment.getUserId() != 0 && !TextUtils.isEmpty(NetEnvironment.getToken())) {
            information = loader.queryPrivateInfo(getActivity(), NetEnvironment.getUserId(), NetEnvironment.getToken());
        } else {
            information = loader.queryPrivateInfo(getActivity(), userData.getUserId(),
                    UserTokenHelper.getInstance().decryptToken(userData.getToken()));
        }

        if (information != null && information.isSuccess()) {
            Message msg = new Message();
            msg.what = 9991;
            msg.obj = information;
            uiHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 9992;
            msg.obj = information;
            uiHandler.sendMessage(msg);
        }
    }
}
