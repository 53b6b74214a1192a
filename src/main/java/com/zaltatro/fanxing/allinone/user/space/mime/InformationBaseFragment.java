/*
 * Keeps an EditUserInfo snapshot of the signed-in user and changes the avatar through it.
 * showAvatarDialog opens a bottom sheet with a blurred skin background that offers the camera
 * (after camera and storage permissions) or a single-image gallery pick (after storage
 * permission). A picked image goes to uploadBitmap or uploadStream. On success these store the
 * returned filename in editInfo, set updateType to 1 and call submitUserInfo, which sends the
 * whole snapshot and on success clears GlobalUserCache and calls the subclass's onEditSaved.
 * loadingDialog is shared between the upload methods and their asynchronous callbacks.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.android.gallery.MediaType;
import com.zaltatro.android.gallery.engine.ImageLoaderEngine;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.dialog8.popdialogs.PopDialog;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Permission;
import com.zaltatro.common.permission.PermissionActivity;
import com.zaltatro.common.skinpro.entity.SkinColorKeys;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.fanxing.allinone.common.base.AppContextHolder;
import com.zaltatro.fanxing.allinone.common.utils.LoadingDialogBuilder;
import com.zaltatro.fanxing.allinone.picture.CameraHelper;
import com.zaltatro.fanxing.allinone.user.space.mime.model.EditUserInfo;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.base.global.GlobalUserCache;
import com.zaltatro.fanxing.helper.StoragePermissionHelper;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.imp.picture.FxPictureUploadEntity;
import com.zaltatro.fanxing.pro.imp.picture.PictureUploader;
import com.zaltatro.fanxing.pro.imp.UpdateUserInfoProtocol;
import com.zaltatro.fanxing.util.DialogViewUtil;
import com.zaltatro.fanxing.util.TipUtils;
import com.zaltatro.fanxing.util.FanxingLog;
import com.zaltatro.fanxing.ums.UmsReporter;
import com.zaltatro.fanxing2.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 头像上传基类
 */
public abstract class InformationBaseFragment extends DelegateFragment {

    /**
     * Replaced on each upload. The callbacks close it when the upload finishes or fails.
     */
    protected Dialog loadingDialog;

    private String tag = "InformationBaseFragment";

    /**
     * Stays null until onViewCreated or fillEditInfo finds user info. While it is null, an upload
     * ends in the failure toast and submitUserInfo does nothing.
     */
    protected EditUserInfo editInfo = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no user info the snapshot is not built, so every later avatar upload ends in the
        // failure toast.
        FxUserInfoEntity info = GlobalUser.getUserInfo();
        if (info != null) {
            editInfo = new EditUserInfo();
            editInfo.userId = GlobalUser.getFanxingId();
            editInfo.nickName = info.getNickName();
            editInfo.userLogo = info.getUserLogo();
            editInfo.sex = info.getSex();
            editInfo.location = info.getLocation();
            // updateType starts at 0; the upload paths set it to 1 before submitting, and the
            // value is passed unchanged to the server and to onEditSaved.
            editInfo.updateType = 0;
        }
    }

    /**
     * 填充个人资料编辑信息
     */
    protected void fillEditInfo(FxUserInfoEntity info, long id) {
        if (info != null) {
            editInfo = new EditUserInfo();
            editInfo.userId = id;
            editInfo.nickName = info.getNickName();
            editInfo.userLogo = info.getUserLogo();
            editInfo.sex = info.getSex();
            editInfo.location = info.getLocation();
            editInfo.updateType = 0;
        }
    }

    /** 是否需要刷新标示符 */
    private boolean autoRefresh = true;

    /**
     * 设置是否需要刷新标示符
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * 上传用户头像
     */
    public void uploadStream(ByteArrayOutputStream bitStream) {
        // A null or zero-length stream skips the upload. It dismisses any loading dialog without
        // clearing the field, then shows a long failure toast.
        if (bitStream != null && bitStream.size() != 0) {
            // An earlier loading dialog that is still showing is closed and released before a new
            // one is created, so only one is on screen.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            loadingDialog = new LoadingDialogBuilder(getActivity(), 0).setText(R.string.fx_uploading_info)
                    .showDialog(true);

            PictureUploader pictrueUpload = new PictureUploader(mActivity, "fxuserlogo");
            pictrueUpload.upload(bitStream, new ProtocolCallback<FxPictureUploadEntity>() {

                @Override
                public void success(FxPictureUploadEntity object) {
                    onUploadSuccess(object);
                }

                // Closes the loading dialog first. Only when both the snapshot and the response
                // exist does it store the filename, set updateType to 1 and submit. The
                // modify-information event is reported in both branches, including the one that
                // shows the failure toast.
                public void onUploadSuccess(FxPictureUploadEntity object) {
                    FanxingLog.logDebug(tag, "uploadBmp->object:" + object);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    if (editInfo != null && object != null) {
                        editInfo.userLogo = object.filename;
                        editInfo.updateType = 1;
                        FanxingLog.logDebug(tag, "uploadBmp->object.filename:" + object.filename + "; object.offset:"
                                + object.offset);
                        submitUserInfo();
                    }
                    else {
                        ToastUtil.showToast(getActivity(), "修改用户资料失败");
                    }

                    // 上传头像成功则发送fx_fxzone_modify_information，表示修改了用户资料
                    UmsReporter.onEvent(mActivity, "fx_fxzone_modify_information", "1");
                }

                @Override
                public void fail(int errorCode, String msg, StreamError errorInfo) {
                    FanxingLog.logDebug(tag, "uploadBmp->fail:" + msg);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    // Error code 1100008 shows the login-expired tip in place of the generic
                    // upload-failure toast.
                    if (errorCode != 1100008) {
                        ToastUtil.showToast(getActivity(), "上传失败");
                    }
                    else {
                        TipUtils.showLoginExpiredTip(getActivity());
                    }
                }
            });
        }
        else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtil.showLongToast(getActivity(), "上传失败！");
        }
    }

    /**
     * 上传用户头像
     */
    public void uploadBitmap(Bitmap bitmap) {
        // Same flow as uploadStream, with these differences: a null bitmap is the only rejected
        // input, the loading dialog is full screen, and the callbacks cancel it without clearing
        // the field.
        if (bitmap == null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtil.showLongToast(getActivity(), "上传失败！");
        }
        else {
            loadingDialog = new LoadingDialogBuilder(getActivity(), 0).setText(
                    R.string.fx_uploading_info).setFullScreen(true).showDialog();

            PictureUploader pictrueUpload = new PictureUploader(mActivity, "fxuserlogo");
            pictrueUpload.upload(bitmap, new ProtocolCallback<FxPictureUploadEntity>() {

                @Override
                public void success(FxPictureUploadEntity object) {
                    onUploadSuccess(object);
                }

                public void onUploadSuccess(FxPictureUploadEntity object) {
                    FanxingLog.logDebug(tag, "uploadBmp->object:" + object);
                    if (loadingDialog != null) {
                        loadingDialog.cancel();
                    }

                    if (editInfo != null && object != null) {
                        editInfo.userLogo = object.filename;
                        editInfo.updateType = 1;
                        FanxingLog.logDebug(tag, "uploadBmp->object.filename:" + object.filename + "; object.offset:"
                                + object.offset);
                        submitUserInfo();
                    }
                    else {
                        ToastUtil.showToast(getActivity(), "修改用户资料失败");
                    }

                    // 上传头像成功则发送fx_fxzone_modify_information，表示修改了用户资料
                    UmsReporter.onEvent(mActivity, "fx_fxzone_modify_information", "1");
                }

                @Override
                public void fail(int errorCode, String msg, StreamError errorInfo) {
                    FanxingLog.logDebug(tag, "uploadBmp->fail:" + msg);
                    if (loadingDialog != null) {
                        loadingDialog.cancel();
                    }

                    if (errorCode != 1100008) {
                        ToastUtil.showToast(getActivity(), "上传失败");
                    }
                    else {
                        TipUtils.showLoginExpiredTip(getActivity());
                    }
                }
            });
        }
    }

    protected void submitUserInfo() {
        // nickName must be non-null here because it is trimmed before sending; the other fields go
        // out as stored.
        if (editInfo != null) {
            UpdateUserInfoProtocol mUpdateUserInfoProtocol = new UpdateUserInfoProtocol(getActivity());
            mUpdateUserInfoProtocol.request(editInfo.userId, editInfo.nickName.trim(), editInfo.userLogo, editInfo.sex,
                    editInfo.location, editInfo.updateType,
                    new UpdateUserInfoProtocol.Callback() {

                        public void success(Boolean success) {
                            // Drops the cached user data and flags it as changed, then hands the
                            // updateType that was just sent to onEditSaved. The toast is skipped
                            // if the activity is already gone.
                            GlobalUserCache.getInstance().setData(null);
                            GlobalUserCache.getInstance().setChanged(true);
                            onEditSaved(editInfo.updateType);
                            if (getActivity() != null) {
                                ToastUtil.showToast(getActivity(), "修改成功");
                            }
                            FanxingLog.logVerbose(tag, "UpdateUserInfoProtocol request Success status:" + success);
                            FanxingLog.logInfo("Rinfon", "编辑用户资料成功");
                        }

                        public void fail(int errorCode, String msg, StreamError errorInfo) {
                            // Three cases. Any code other than 1100008 with a live activity shows
                            // the server's message. Code 1100008 shows the login-expired tip. The
                            // remaining case is another code with no activity: it logs, logs again
                            // when the code is negative, and toasts through the application
                            // context.
                            if (errorCode != 1100008 && getActivity() != null) {
                                ToastUtil.showToast(getActivity(), msg);
                            }
                            else if (errorCode == 1100008) {
                                TipUtils.showLoginExpiredTip(getActivity());
                            }
                            else {
                                FanxingLog.logVerbose(tag, "UpdateUserInfoProtocol request Failed msg:" + msg + " type:"
                                        + errorInfo);
                                if (errorCode < 0) {
                                    FanxingLog.logInfo("Rinfon", "编辑用户资料失败");
                                }
                                ToastUtil.showToast(getAppContext(), "修改失败");
                            }

                        }

                    });
        }
    }

    /**
     * Rebuilt on every showAvatarDialog call; the cancel row dismisses the current instance.
     */
    Dialog avatarDialog;

    protected Bitmap avatarBitmap;

    /**
     * 头像修改弹出框
     */
    @SuppressLint("InflateParams")
    protected void showAvatarDialog() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent, which is why the lint warning is suppressed; the window's
        // layout params are set below instead.
        View contentView = inflater.inflate(R.layout.fx_avatar_alert_dialog, null);
        DialogViewUtil.adjustContentView(contentView, getActivity());

        // Registered before the dialog is shown; the blur is applied on the first pre-draw after
        // the view has a height.
        setupBlurBackground(contentView);

        View takePhotoView = contentView.findViewById(R.id.dialog_take_photo_layout);
        View getPhotoView = contentView.findViewById(R.id.dialog_get_photo_layout);
        View cancelToggleView = contentView.findViewById(R.id.dialog_cancel_toggle_layout);
        TextView setAvatarView = (TextView) contentView.findViewById(R.id.dialog_set_avatar_title);
        setAvatarView.setText("更换个人头像");
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A denied camera permission leads to the settings dialog. A granted one still
                // needs an available SD card and both storage permissions. If those permissions
                // are already held, the photo is taken at once; otherwise it is taken in the
                // storage request's callback, which checks the SD card again.
                KGPermission.with(getActivity())
                    .runtime()
                    .permission(Permission.Group.CAMERA)
                    .rationale(KGCommonRational.newInstance(getActivity(), "允许使用您的相机权限？",
                            "需要相机权限才能完成更换头像操作\n可在设置->应用管理->权限中取消授予示例播放器该权限"))
                    .onDenied(new Action<List<String>>() {

                        public void onAction(List<String> permissions) {
                            showCameraPermissionDialog();
                        }
                    })
                    .onGranted(new Action<List<String>>() {

                        public void onAction(List<String> permissions) {
                            if (DisplayUtil.isSdCardAvailable(getActivity())) {
                                String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
                                        "android.permission.WRITE_EXTERNAL_STORAGE"};
                                if (KGPermission.hasPermissions(getActivity(), PERMISSIONS_STORAGE)) {
                                    // An ActivityNotFoundException from takePhoto becomes the
                                    // camera-failure toast instead of a crash.
                                    try {
                                        // 拍照
                                        CameraHelper.takePhoto(InformationBaseFragment.this, true);
                                    }
                                    catch (ActivityNotFoundException e) {
                                        if (DebugLog.isDebug) {
                                            DebugLog.printException(e);
                                        }
                                        ToastUtil.showToast(getActivity(), false, "相机启动失败，" +
                                                "稍后重试，或检测SD卡是否可用");
                                    }
                                }
                                else {
                                    StoragePermissionHelper.requestStorage(getActivity(), "我们需要您的（存储空间）权限才能使用相册功能。",
                                            "相册功能", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (DisplayUtil.isSdCardAvailable(getActivity())) {
                                                        try {
                                                            // 拍照
                                                            CameraHelper.takePhoto(InformationBaseFragment.this, true);
                                                        }
                                                        catch (ActivityNotFoundException e) {
                                                            if (DebugLog.isDebug) {
                                                                DebugLog.printException(e);
                                                            }
                                                            ToastUtil.showToast(getActivity(), false, "相机启动失败，" +
                                                                    "稍后重试，或检测SD卡是否可用");
                                                        }
                                                    }
                                                    else {
                                                        ToastUtil.showToast(getActivity(), false, "相机启动失败，" +
                                                                "稍后重试，或检测SD卡是否可用");
                                                    }
                                                }
                                            });
                                }
                            }
                            else {
                                ToastUtil.showToast(getActivity(), false, "相机启动失败，稍后重试，或检测SD卡是否可用");
                            }
                        }
                    })
                    .start();
            }
        });

        getPhotoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns before any permission work once the activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()){
                    return;
                }
                String[] PERMISSIONS_STORAGE = {
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE" };
                // The gallery opens at once when both storage permissions are held, otherwise from
                // the storage request's confirm click.
                if (KGPermission.hasPermissions(getActivity(), PERMISSIONS_STORAGE)) {
                    openGallery();
                } else {
                    StoragePermissionHelper.requestStorage(getActivity(), "我们需要您的（存储空间）权限才能使用相册功能。", "相册功能",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openGallery();
                                }
                            });
                }
            }
        });

        cancelToggleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                avatarDialog.dismiss();
            }
        });

        // The dialog spans the full screen width, sits at the bottom with its slide style, and can
        // be closed with the back key.
        avatarDialog = new Dialog(getActivity(), R.style.fx_album_dialog_style);
        avatarDialog.setContentView(contentView);
        avatarDialog.setCancelable(true);
        Window window = avatarDialog.getWindow();
        WindowManager.LayoutParams lp;
        lp = window.getAttributes();
        // The window is widened explicitly; without this the width would come from the dialog
        // style.
        lp.width = DisplayUtil.getScreenWidth(getActivity());
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.fx_music_more_dialog_anim_style);
        window.setGravity(Gravity.BOTTOM);
        avatarDialog.show();
    }

    // 申请相机权限处理
    PopDialog permissionDialog;

    /**
     * A new dialog is built only when none is showing, so repeated denials do not stack dialogs.
     * Returning from settings without the camera permission shows it again, and the loop ends when
     * the permission is granted or the negative button is pressed.
     */
    private void showCameraPermissionDialog() {
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = new PopDialog(getDialogContext());
            permissionDialog.setAutoDismiss(true);
            permissionDialog.setMessage(getActivity().getResources().getString(R.string.fx_permission_for_camera));
            permissionDialog.setTitleVisible(true);
            permissionDialog.setTitle("权限申请");
            permissionDialog.setPositiveHint(getActivity().getResources().getString(R.string.fx_goto_setting));
            permissionDialog.setButtonMode(2);
            permissionDialog.setNegativeHint("我知道了");
            permissionDialog.setOnDialogClickListener(new DialogClickListener() {

                public void onPositiveClick() {
                    PermissionActivity.permissionSetting(getActivity(), new PermissionActivity.RequestListener() {

                        public void onRequestCallback() {
                            if (!KGPermission.hasPermissions(getActivity(), Permission.Group.CAMERA)) {
                                showCameraPermissionDialog();
                            }
                        }
                    });
                }

                public void onOptionClick(DialogOption dlg) {}

                public void onNegativeClick() {
                    ToastUtil.showToast(getActivity(), false, "相机启动失败，稍后重试，或检测SD卡是否可用");
                }
            });
            permissionDialog.show();
        }
    }

    /**
     * The listener stays registered until the view reports a nonzero measured height. It then
     * builds and applies the blur for that height, fixes the layout height to the measured value,
     * and removes itself. Returning true lets each frame draw.
     */
    private void setupBlurBackground(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onPreDraw() {
                int height = view.getMeasuredHeight();

                if (0 != height) {
                    Bitmap blurBg = createBlurBitmap(height);

                    if (blurBg != null) {
                        applyBlurBackground(blurBg, view);
                    }

                    ViewGroup.LayoutParams layoutParam = view.getLayoutParams();
                    layoutParam.height = height;
                    view.setLayoutParams(layoutParam);

                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                return true;
            }
        });
    }

    protected Bitmap createBlurBitmap(int height) {
        if (DebugLog.isDebug) DebugLog.logDebug("dialog8", "height = " + height);

        // The fraction of the screen height the sheet covers: a 600 px sheet on a 2400 px screen
        // gives 0.25. This fraction is what cropAndScale receives.
        float p = (float) height / (float) DisplayUtils.getScreenSize(getActivity())[1];

        if (DebugLog.isDebug) DebugLog.logDebug("dialog8", "p = " + p);

        // Uses the skin's background bitmap, or falls back to converting its drawable when the
        // skin has no bitmap.
        Bitmap initBitmap = SkinManager.getInstance().getBitmap(SkinColorKeys.BACKGROUND);
        if (initBitmap == null) {
            Drawable drawable = SkinManager.getInstance().getDrawable(SkinColorKeys.BACKGROUND);
            initBitmap = BitmapUtils.drawableToBitmap(drawable);
        }

        if (DebugLog.isDebug) DebugLog.logDebug("dialog8", "bmp = " + initBitmap);

        float scale = 0.25f;
        // The cropped image is scaled by 0.25 on both axes before the blur with 20 and true.
        Bitmap crop = BitmapUtils.cropAndScale(initBitmap, p, scale, scale);

        return BitmapUtils.blur(crop, 20, true);
    }

    protected void applyBlurBackground(Bitmap blurBackground, View view) {
        view.setBackgroundDrawable(new BitmapDrawable(blurBackground));
    }

    private void openGallery() {
        // Only JPEG and PNG are offered, and only one image can be chosen.
        GalleryPicker.from(this).mediaTypes(new MediaType[]{MediaType.JPEG, MediaType.PNG})
                .imageEngine(ImageLoaderEngine.create()).singleChoice()
                .confirmText("选好了")
                .start(11);
    }

    /**
     * 更新用户资料保存成功<br>
     * 子类实现此方法，进行编辑成功后的UI更新
     */
    protected abstract void onEditSaved(int editStatus);

    private static HandlerThread workThread;

    /** The looper of one shared worker thread, for blocking loads off the main thread. */
    protected static synchronized Looper getWorkLooper() {
        if (workThread == null) {
            workThread = new HandlerThread("InformationWork");
            workThread.start();
        }
        return workThread.getLooper();
    }

    protected Context getAppContext() {
        return AppContextHolder.getContext();
    }

    protected boolean isActivityGone() {
        // The same gone-or-finishing test that the gallery click uses inline.
        return getActivity() == null || getActivity().isFinishing();
    }

    /** Whether the user is signed in; with startLogin the sign-in page opens when not. */
    protected boolean isAllLogin(boolean startLogin) {
        // A sign-in attempt starts only when the user is signed out, startLogin is true and an
        // activity exists. The return value is read after that attempt.
        if (!GlobalUser.isLogin() && startLogin && getActivity() != null) {
            GlobalUser.tryLogin(getActivity());
        }
        return GlobalUser.isLogin();
    }

    /** Whether the page shows its own title bar; read when the views are made. */
    public void setTitleVisible(boolean titleVisible) {
    }
}
