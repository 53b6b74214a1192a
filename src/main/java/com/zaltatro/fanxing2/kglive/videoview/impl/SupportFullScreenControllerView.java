/*
 * Base controller view that reads and changes full-screen mode through an injected
 * FullScreenController and listens for its changes. The manager is optional: each query or change
 * is skipped while it is null, and isFullScreen then reports false. The view registers as a
 * listener when the manager is set, registers again on attach, and unregisters on detach.
 */
package com.zaltatro.fanxing2.kglive.videoview.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.fanxing2.kglive.videoview.player.FullScreenController;
import com.zaltatro.fanxing2.kglive.videoview.api.FullScreenManagerAware;

public abstract class SupportFullScreenControllerView
  extends BaseVideoControllerView
  implements FullScreenController.OnFullScreenChangeListener, FullScreenManagerAware
{
  protected FullScreenController mFullScreenManager;
  
  public SupportFullScreenControllerView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public SupportFullScreenControllerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  /**
   * Returns false when no manager has been injected.
   */
  protected boolean isFullScreen()
  {
    if (this.mFullScreenManager != null) {
      return this.mFullScreenManager.isFullScreenMode();
    }
    return false;
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Removing before adding means a view already registered by setFullScreenManager, or attached
    // more than once, does not depend on addListener ignoring duplicates.
    if (this.mFullScreenManager != null) {
      this.mFullScreenManager.removeListener(this);
      this.mFullScreenManager.addListener(this);
    }
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    if (this.mFullScreenManager != null) {
      this.mFullScreenManager.removeListener(this);
    }
  }
  
  /**
   * This is a silent no-op until setFullScreenManager has been called.
   */
  protected void setFullScreen(boolean paramBoolean)
  {
    if (this.mFullScreenManager != null) {
      this.mFullScreenManager.setFullScreenMode(paramBoolean);
    }
  }
  
  @Override
  public void setFullScreenManager(FullScreenController parama)
  {
    this.mFullScreenManager = parama;
    this.mFullScreenManager.addListener(this);
  }
}
