/*
 * Base controller view with an auto-hiding menu and a loading indicator driven by player
 * callbacks. A weakly referencing Handler sends message 1000 to hide the menu after a timeout, and
 * message 2000 to poll the playback position every 700 ms. A position that stops advancing shows
 * the loading state, and one that moves again hides it. The isLoading and menuVisible flags make
 * repeated show and hide calls no-ops, so the abstract animation and loading-view hooks run only
 * on real state changes. Subclasses supply those hooks and call startOrPauseVideo or toggleMenu
 * from their UI.
 */
package com.zaltatro.fanxing2.kglive.videoview.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.zaltatro.common.utils.LogUtil;
import com.zaltatro.fanxing2.kglive.videoview.player.VideoController;

import java.lang.ref.WeakReference;

public abstract class SupportMenuControllerView
  extends SupportFullScreenControllerView
{
  private static final String TAG = SupportMenuControllerView.class.getSimpleName();
  /**
   * Created at field initialisation with Handler's no-argument constructor, so it binds to the
   * Looper of the thread that constructs the view.
   */
  protected Handler handler = new MenuHandler(this);
  protected boolean isLoading;
  protected long lastPlaybackPosition;
  /**
   * Starts true, so the first toggleMenu call hides the menu.
   */
  protected boolean menuVisible = true;
  /**
   * Default auto-hide delay in milliseconds, used by showMenuWithDefaultTimeout.
   */
  protected long showMenuTimeout = 4000L;
  
  public SupportMenuControllerView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public SupportMenuControllerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  private static class MenuHandler
    extends Handler
  {
    /**
     * A weak reference lets the view be collected while delayed messages are still queued.
     * Messages that arrive after that are dropped.
     */
    final WeakReference<SupportMenuControllerView> viewRef;
    
    MenuHandler(SupportMenuControllerView paramSupportMenuControllerView)
    {
      this.viewRef = new WeakReference<>(paramSupportMenuControllerView);
    }
    
    @Override
    public void handleMessage(Message paramMessage)
    {
      SupportMenuControllerView localSupportMenuControllerView = this.viewRef.get();
      if (localSupportMenuControllerView == null) {
        return;
      }
      localSupportMenuControllerView.dispatchMessage(paramMessage);
    }
  }
  
  protected abstract void animateMenuHide();
  
  protected abstract void animateMenuShow(long paramLong);
  
  /**
   * A self-rescheduling poll. For example, positions 1500 then 1500 call showLoading, while 1500
   * then 2200 call hideLoading. A position of 0 changes nothing, so the poll does not flag the
   * time before playback begins.
   */
  protected void checkPlaybackProgress()
  {
    // Clearing any queued poll first keeps at most one pending 2000 message, even when this is
    // called directly as well as from the handler.
    this.handler.removeMessages(2000);
    int i = this.mVideoController.getCurrentPosition();
    // An unchanged position since the last check means playback is stalled
    if (this.lastPlaybackPosition == i)
    {
      if (i != 0) {
        showLoading();
      }
    }
    else if (i != 0) {
      hideLoading();
    }
    // Stored before rescheduling, so the next tick compares against this reading.
    this.lastPlaybackPosition = i;
    this.handler.sendEmptyMessageDelayed(2000, 700L);
  }
  
  /**
   * Messages with any other what code are ignored.
   */
  protected void dispatchMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default: 
      return;
    case 2000: 
      checkPlaybackProgress();
      return;
    case 1000: 
      hideMenu();
      return;
    }
  }
  
  public void hideLoading()
  {
    if (!this.isLoading) {
      return;
    }
    if (LogUtil.DEBUG) {
      LogUtil.d(TAG, "==== hideLoading ===");
    }
    this.isLoading = false;
    hideLoadingView();
  }
  
  protected abstract void hideLoadingView();
  
  public void hideMenu()
  {
    if (LogUtil.DEBUG) {
      LogUtil.d(TAG, "==== hideMenu ===");
    }
    if (!this.menuVisible) {
      return;
    }
    this.menuVisible = false;
    animateMenuHide();
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Stops the position poll so it does not keep running on a detached view.
    this.handler.removeMessages(2000);
  }
  
  @Override
  public boolean onError(VideoController paramVideoController, int paramInt1, int paramInt2)
  {
    // The poll stops on error and any loading indicator is cleared, so a frozen position after a
    // failure does not bring loading back.
    this.handler.removeMessages(2000);
    hideLoading();
    return true;
  }
  
  @Override
  public boolean onInfo(VideoController paramVideoController, int paramInt1, int paramInt2)
  {
    // Code 701 shows loading and 702 hides it. Every code, including unknown ones, returns true.
    switch (paramInt1)
    {
    default: 
      return true;
    case 702: 
      hideLoading();
      return true;
    case 701: 
      showLoading();
      return true;
    }
  }
  
  @Override
  public void onPlayEnd(VideoController paramVideoController)
  {
    this.handler.removeMessages(2000);
    hideLoading();
    showMenuWithDefaultTimeout();
  }
  
  @Override
  public void onPlayRequest(VideoController paramVideoController)
  {
    showLoading();
  }
  
  @Override
  public void onPlayResume(VideoController paramVideoController)
  {
    hideLoading();
    showMenuWithDefaultTimeout();
  }
  
  @Override
  public void onPlayStart(VideoController paramVideoController)
  {
    showMenuWithDefaultTimeout();
    showLoading();
  }
  
  @Override
  public void onPrepare(VideoController paramVideoController)
  {
    // Begins polling right away, replacing any poll already queued.
    this.handler.removeMessages(2000);
    this.handler.sendEmptyMessage(2000);
  }
  
  @Override
  public void onRelease(VideoController paramVideoController)
  {
    this.handler.removeMessages(2000);
  }
  
  protected void pauseVideo()
  {
    if (LogUtil.DEBUG) {
      LogUtil.d(TAG, "=== pauseVideo ===");
    }
    this.mVideoController.pause();
  }
  
  /**
   * Takes effect on the next showMenuWithDefaultTimeout call. A value of 0 makes those menus stay
   * until they are hidden explicitly.
   */
  public void setShowMenuTimeOut(long paramLong)
  {
    this.showMenuTimeout = paramLong;
  }
  
  public void showLoading()
  {
    if (this.isLoading) {
      return;
    }
    if (LogUtil.DEBUG) {
      LogUtil.d(TAG, "==== showLoading ===");
    }
    this.isLoading = true;
    showLoadingView();
  }
  
  protected abstract void showLoadingView();
  
  public void showMenu(long paramLong)
  {
    if (LogUtil.DEBUG) {
      LogUtil.d(TAG, "==== showMenu ===  timeout : " + paramLong);
    }
    // Unlike hideMenu, this has no visibility guard, so it re-runs animateMenuShow and restarts
    // the timeout even when the menu is already shown.
    this.menuVisible = true;
    // Any earlier pending hide is dropped first. A timeout of 0 then schedules no hide, so the
    // menu stays until it is hidden explicitly.
    this.handler.removeMessages(1000);
    if (paramLong != 0L)
    {
      Message localMessage = this.handler.obtainMessage(1000);
      this.handler.removeMessages(1000);
      this.handler.sendMessageDelayed(localMessage, paramLong);
    }
    animateMenuShow(paramLong);
  }
  
  public void showMenuWithDefaultTimeout()
  {
    showMenu(this.showMenuTimeout);
  }
  
  protected void startVideo()
  {
    if (LogUtil.DEBUG) {
      LogUtil.d(TAG, "=== startVideo ===");
    }
    this.mVideoController.start();
  }
  
  /**
   * Chooses the action from the controller's current isPlaying state.
   */
  protected void startOrPauseVideo()
  {
    if (LogUtil.DEBUG) {
      LogUtil.d(TAG, "=== startOrPauseVideo ===");
    }
    if (this.mVideoController.isPlaying()) {
      pauseVideo();
    } else {
      startVideo();
    }
  }
  
  /**
   * Showing always uses the default timeout, while hiding is immediate.
   */
  public void toggleMenu()
  {
    if (LogUtil.DEBUG) {
      LogUtil.d(TAG, "==== toggleMenuVisibility ===");
    }
    if (this.menuVisible)
    {
      hideMenu();
      return;
    }
    showMenuWithDefaultTimeout();
  }
}
