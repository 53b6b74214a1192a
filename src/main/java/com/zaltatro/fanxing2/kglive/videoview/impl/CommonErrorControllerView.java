/*
 * Shows a hidden overlay once the video controller reports an error, with a toast that says either
 * that playback failed or that there is no network. A touch-down on the overlay retries playback
 * by resetting and restarting the shared controller, then hides the overlay. Without connectivity
 * the retry does not run: the overlay stays visible and only the network toast is shown.
 */
package com.zaltatro.fanxing2.kglive.videoview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.common.utils.NetworkUtil;
import com.zaltatro.fanxing.util.ContextUtil;
import com.zaltatro.fanxing2.AppResources;
import com.zaltatro.fanxing2.kglive.videoview.player.VideoController;

public class CommonErrorControllerView
  extends BaseVideoControllerView
{
  private static final String TAG = CommonErrorControllerView.class.getSimpleName();
  /**
   * Handles only ACTION_DOWN (action 0) and consumes it. Every other action returns false, so it
   * passes through unhandled.
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener()
  {
    @Override
    public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
    {
      Log.d(CommonErrorControllerView.TAG, "==== mTouchListener ===");
      if (paramAnonymousMotionEvent.getAction() == 0)
      {
        // When there is no network the controller is left alone and the overlay stays up, so the
        // user can tap again once a connection returns.
        if (!CommonErrorControllerView.this.hasNetwork())
        {
          ContextUtil.showToast(CommonErrorControllerView.this.mContext, AppResources.StringIds.networkUnavailable);
          return true;
        }
        // Retry playback
        CommonErrorControllerView.this.mVideoController.reset();
        CommonErrorControllerView.this.mVideoController.start();
        // The overlay hides only after start() has been requested, so a failing restart will make
        // onError show it again.
        CommonErrorControllerView.this.setVisibility(View.GONE);
        return true;
      }
      return false;
    }
  };
  
  public CommonErrorControllerView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public CommonErrorControllerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init();
  }
  
  private void init()
  {
    ((LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(AppResources.LayoutResources.videoErrorController, this).setOnTouchListener(this.touchListener);
    // The view starts hidden and only becomes visible through onError.
    setVisibility(View.GONE);
  }
  
  private boolean hasNetwork()
  {
    return NetworkUtil.isNetworkAvailable(this.mContext);
  }
  
  private void showErrorTip()
  {
    // Connectivity is checked at the moment of the error, so an offline failure is reported as a
    // network problem rather than as a playback error.
    ContextUtil.showToast(this.mContext, hasNetwork() ? AppResources.StringIds.videoPlayError : AppResources.StringIds.networkUnavailable);
  }
  
  @Override
  public boolean onError(VideoController paramVideoController, int paramInt1, int paramInt2)
  {
    // Makes the overlay visible before the toast appears, and returns true every time.
    setVisibility(View.VISIBLE);
    showErrorTip();
    return true;
  }
}
