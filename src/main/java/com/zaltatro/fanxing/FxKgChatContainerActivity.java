/*
 * Hosts a single private chat fragment below the status bar and relays window focus and soft
 * keyboard changes to the fragments it holds. onCreate inflates the container, offsets it by the
 * status bar height, and adds the chat fragment with the launch intent's extras as its arguments.
 * The first time the window gains focus, a keyboard helper is attached. Its height events go to
 * every added fragment that implements KeyboardChangeObserver, and onDestroy releases the helper.
 */
package com.zaltatro.fanxing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.allinone.common.base.BaseFragment;
import com.zaltatro.fanxing.allinone.common.base.BaseUIActivity;
import com.zaltatro.fanxing.allinone.common.keyboard.helper.KeyboardHelper;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.KeyboardChangeObserver;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.PrivateChatFragment;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

import java.util.List;

@com.zaltatro.common.base.page.PageInfo(id = 244364465)
public class FxKgChatContainerActivity extends BaseUIActivity {

	private KeyboardHelper keyboardHelper;
	private final String fragmentTag = "container";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFitsStatusBar(false);
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.chat_container_activity);
		// The top margin is set to the status bar height, but only when the container's layout
		// params support margins.
		View layout = findViewById(IdResources.fragment_container);
		if(layout != null){
			ViewGroup.LayoutParams p = layout.getLayoutParams();
			if(p instanceof ViewGroup.MarginLayoutParams){
				((ViewGroup.MarginLayoutParams) p).topMargin = DensityUtils.getStatusBarHeight(this);
			}
		}
		Bundle parames = getIntent().getExtras();
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the fragment already added and adding again would stack a second copy. Without extras no
        // fragment is added and the container stays empty.
        if(savedInstanceState == null && parames != null) {
        	setTitle(parames.getString("extra_title"));
        	try {
        		Fragment fragment = PrivateChatFragment.newInstance((Bundle) null);
        		if(fragment == null){
        			finish();
        	        return;
        		}
        		// The intent extras replace the arguments, so the fragment is configured from the
        		// launch intent rather than from the null bundle given to newInstance.
        		fragment.setArguments(parames);
				getSupportFragmentManager().beginTransaction().add(IdResources.fragment_container, fragment, fragmentTag).commit();
			} catch (Throwable e) {
				e.printStackTrace();
			}
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (keyboardHelper != null) {
			keyboardHelper.release();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		List<Fragment> fs = getSupportFragmentManager().getFragments();
		if(fs != null && !fs.isEmpty()){
			for (Fragment fragment : fs) {
				if(fragment != null && fragment instanceof BaseFragment && fragment.isAdded()){
					((BaseFragment)fragment).onActivityWindowFocusChanged(hasFocus);
				}
			}
		}
		// The keyboard helper is bound lazily, once, after the root view holds window focus. The
		// null check stops later focus changes from attaching a second helper.
		if (hasFocus && getContentRootView() != null && getContentRootView().hasWindowFocus() && this.keyboardHelper == null) {
			bindKeyboardListener();
		}
	}
	
    /** 
     * 绑定键盘监听器
     */
	private void bindKeyboardListener() {
		this.keyboardHelper = new KeyboardHelper();
		this.keyboardHelper.attach(this, new com.zaltatro.fanxing.allinone.common.keyboard.helper.KeyboardListener() {

			@Override
			public void onKeyboardChanged(int eventCode, int keyboardHeight) {
				super.onKeyboardChanged(eventCode, keyboardHeight);
				List<Fragment> fs = getSupportFragmentManager().getFragments();
				if(fs != null && !fs.isEmpty()){
					for (Fragment fragment : fs) {
						if(fragment != null && (fragment instanceof KeyboardChangeObserver) && fragment.isAdded()){
							KeyboardChangeObserver listener = (KeyboardChangeObserver)fragment;
							// Observers get true only for eventCode 0, together with the reported
							// keyboard height.
							listener.onKeyboardVisibilityChanged(eventCode == 0, keyboardHeight);
						}
					}
				}
			}
		});
	}

}
