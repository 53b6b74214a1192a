/*
 * Shows the user's follow lists in three swipeable tabs, with a title bar that has a back action
 * and a live-reminder entry. onViewCreated builds the three child fragments, registers this
 * fragment as their host and callback, adds them as tabs, and opens the pager on index 1. Page
 * callbacks drive everything after that: onPageSelected reports statistics, and
 * onPageSelectedAfterAnimation calls selectTab, which updates currentTab, resets edit mode and
 * tells the newly shown child. editMode is shared state: children report it through
 * onEditModeChanged, and it is read on tab switches and in onDestroyView. onResume shows or hides
 * a notification-tips banner when a feature switch allows it.
 */
package com.zaltatro.fanxing.allinone.user.follow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.allinone.AllInOneLauncher;
import com.zaltatro.fanxing.allinone.common.login.LoginChecker;
import com.zaltatro.fanxing.allinone.user.follow.adapter.FollowAdapterCallback;
import com.zaltatro.fanxing.allinone.user.follow.adapter.RoomFollowAdapter;
import com.zaltatro.fanxing.base.BaseFragment;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.base.SwipeDelegate;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeStatistics;
import com.zaltatro.fanxing.ums.UmsReporter;
import com.zaltatro.fanxing.util.FanxingLog;
import com.zaltatro.fanxing.util.FanxingTitleStyle;
import com.zaltatro.fanxing.util.FeatureSwitch;
import com.zaltatro.fanxing2.FanxingResourceIds;

import java.util.HashMap;

public class MyNewFollowerFragment extends DelegateFragment implements
		SwipeDelegate.OnPageChangeListener, FollowAdapterCallback {
	private View liveNoticeTips;
	/**
	 * Read from the arguments; decides whether the back button finishes the whole activity or only
	 * this fragment.
	 */
	private boolean fromActivity = false;
	private String extraType;
	
	/**
	 * Last mode reported by a child through onEditModeChanged; every successful tab switch puts it
	 * back to COMPLETE.
	 */
	private EditMode editMode = EditMode.COMPLETE;
	/**
	 * Zero-based pager index: 0 is the user tab, 1 the stars tab and 2 the friends tab, matching
	 * the addTab order in setupSwipeTabs.
	 */
	private int currentTab = 0;
	private MyStarsFragment starsFragment;
	private MyFriendsFragment friendsFragment;
	private MyUserFragment userFragment;
	String starsFragmentName = MyStarsFragment.class.getName();
	String friendsFragmentName = MyFriendsFragment.class.getName();
	String userFragmentName = MyUserFragment.class.getName();
	
	private TextView reminderText;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(FanxingResourceIds.layout.my_new_follower_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();
		// Missing keys yield false, null and 0, so the children then get a null extra type and an
		// enter-from value of 0.
		fromActivity = args.getBoolean("EXTRA_FROM_ACTIVITY");
		extraType = args.getString("EXTRA_TYPE");
		int fromwhere = args.getInt("EXTRA_KEY_ENTER_MY_FOLLOW_FROM", 0);

		userFragment = new MyUserFragment();
		userFragment.setHostFragment((BaseFragment)this);
		userFragment.setExtraType(extraType);
		userFragment.setCallback(this);
		userFragment.setEnterFrom(fromwhere);
		try {
			Bundle userFragmentArgs = getArguments();
			Bundle b;
			if (userFragmentArgs != null) {
				// Copying keeps the lazyLoad flag out of the Bundle object that the stars and
				// friends fragments are given below.
				b = new Bundle(userFragmentArgs);
			} else {
				b = new Bundle();
			}
			// The "all" tab loads its content lazily.
			b.putBoolean("lazyLoad", true);
			userFragment.setArguments(b);
		} catch (IllegalStateException e) {
			DebugLog.e(e);
		}

		starsFragment = new MyStarsFragment();
		starsFragment.setHostFragment((BaseFragment)this);
		starsFragment.setExtraType(extraType);
		starsFragment.setCallback(this);
		starsFragment.setEnterFrom(fromwhere);
		try {
			// The stars and friends fragments both receive this fragment's own arguments Bundle,
			// not a copy.
			starsFragment.setArguments(getArguments());
		} catch (IllegalStateException e) {
			DebugLog.e(e);
		}

		friendsFragment = new MyFriendsFragment();
		friendsFragment.setHostFragment((BaseFragment)this);
		friendsFragment.setCallback(this);
		try {
			friendsFragment.setArguments(getArguments());
		} catch (IllegalStateException e) {
			DebugLog.e(e);
		}

		// The pager opens on the stars tab. A later selectTab(1) then returns early, because the
		// index equals currentTab.
		currentTab = 1;

		setupTitle();
		setOnPageChangeListener((SwipeDelegate.OnPageChangeListener)this);
		initSwipeDelegateDelegates();
		setupSwipeTabs();
		
		getSwipeDelegate().setCurrentTab(currentTab, true);
		
		ViewPagerFrameworkDelegate delegate = getDelegate();
		if (delegate != null) {
			delegate.setSlidingEnabled(false);
		}
		
		UmsReporter.onEvent(mActivity, "fx_my_follow_show");
		liveNoticeTips = view.findViewById(FanxingResourceIds.id.live_notice_tips);
		// Opens the system notification settings. If that throws, the exception is logged and a
		// toast is shown instead.
		liveNoticeTips.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try
					{
						DisplayUtils.openNotificationSettings(getActivity());
						UmsReporter.onEventWithParams(getSafeContext(),"fx_livenotice_tips_enter", "", "myfl", "");
					}
					catch(Exception e)
					{
						DebugLog.e(e);
						ToastUtil.show(getActivity(), "抱歉！该系统版本不支持直接跳转到接收新消息通知页面");
					}
				}
			});
	}
	
	private void updateLiveNoticeTips(boolean visible){
		if(liveNoticeTips != null){
			final int visibility = visible ? View.VISIBLE : View.GONE;
			// The show or close event is reported only on a real change, so repeated onResume
			// calls with the same state report nothing.
			if(liveNoticeTips.getVisibility() != visibility){
				UmsReporter.onEventWithParams(getSafeContext(), visible ? "fx_livenotice_tips_show" : "fx_livenotice_tips_close", "", "myfl", "");
			}
			liveNoticeTips.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public boolean hasMenu() {
		return false;
	}

	private void setupSwipeTabs() {
		// The count must match the three addTab calls that follow; their order fixes the indexes
		// used by selectTab and the statistics.
		getSwipeDelegate().setTabCount(3);
		SwipeDelegate.TabInfo pagerProvider = new SwipeDelegate.TabInfo();
		pagerProvider.addTab(userFragment, "全部", userFragmentName);
		pagerProvider.addTab(starsFragment, "主播", starsFragmentName);
		pagerProvider.addTab(friendsFragment, "普通用户", friendsFragmentName);
		getSwipeDelegate().setTabs(pagerProvider);
	}

	private void setupTitle() {
		enableTitleDelegate();
		getTitleDelegate().setTitle("我关注的");
		getTitleDelegate().setMenuVisible(false);
		reminderText = (TextView) getTitleDelegate().getRootView().findViewById(
				FanxingResourceIds.id.title_right_text);
		reminderText.setText("开播提醒");
		getTitleDelegate().setTitleStyle(FanxingTitleStyle.getDefault());

		getTitleDelegate().setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fromActivity) {
					mActivity.finish();
				} else {
					finish();
				}
			}
		});

		reminderText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing unless logged in. The zero-based currentTab becomes a one-based
				// "tab" value, so currentTab 2 reports "3"; any unexpected index falls to the
				// default and reports "2".
				if (LoginChecker.checkLogin()) {
					int tab;
			        switch (currentTab) {
			            case 0:
			                tab = 1;
			                break;
			            case 1:
			            default:
			                tab = 2;
			                break;
			            case 2:
			                tab = 3;
			        }
					HashMap<String, String> mapMem = new HashMap<String, String>();
			        mapMem.put("tab", String.valueOf(tab));
			        SubscribeStatistics.report(getActivity(), "fx_subreminder_flpg_fl_btn_click", mapMem);
					Bundle b = new Bundle();
					b.putInt("listpg_source", 2);
					AllInOneLauncher.getInstance().startReminderListPage(getActivity(), b);
				}
			}
		});
	}

	@Override
	public void onTabSelected(RoomFollowAdapter.RoomTab mTab) {

	}

	private void selectTab(int newTab) {
		// Out-of-range indexes and reselecting the shown tab are ignored, so onShown fires once
		// per real switch.
		if (newTab < 0 || newTab >= 3 || newTab == currentTab) {
			return;
		}
		currentTab = newTab;
		if (currentTab == 0) {
			editMode = EditMode.COMPLETE;
			reminderText.setText("开播提醒");
			if (userFragment != null) {
				userFragment.setEditMode(editMode);
			}
			// User tab.
			if (userFragment != null) {
				userFragment.onShown();
			}
		} else if (currentTab == 1) {
			editMode = EditMode.COMPLETE;
			reminderText.setText("开播提醒");
			if (starsFragment != null) {
				starsFragment.setEditMode(editMode);
			}
			// Stars tab.
			if (starsFragment != null) {
				starsFragment.onShown();
			}
			
			UmsReporter.onEvent(getActivity(), "fx_click_myconcern_actortab");

		} else if (currentTab == 2) {
			// Leaving for the friends tab while edit mode is EDIT makes the stars fragment quit
			// with false. The user fragment is not asked to quit on this path.
			if (editMode == EditMode.EDIT) {
				if (starsFragment != null) {
					starsFragment.quitEditMode(false);
				}
			}
			editMode = EditMode.COMPLETE;
			reminderText.setText("开播提醒");
			if (friendsFragment != null) {
				friendsFragment.setEditMode(editMode);
			}
			if (friendsFragment != null) {
				friendsFragment.onShown();
			}
			
			UmsReporter.onEvent(getActivity(), "fx_click_myconcern_friendstab");
		}
	}

	@Override
	public void onDestroyView() {
		FanxingLog.i("MyNewFollowerFragment", "onDestroyView");
		super.onDestroyView();
		if (starsFragment != null) {
			// If the last reported mode was EDIT, the stars and user fragments quit edit mode with
			// true. The friends fragment is not asked.
			if (editMode == EditMode.EDIT) {
				starsFragment.quitEditMode(true);
			}
		}

		if (userFragment != null) {
			if (editMode == EditMode.EDIT) {
				userFragment.quitEditMode(true);
			}
		}
	}

	@Override
	public void onEditModeChanged(EditMode mode) {
		FanxingLog.d("MyNewFollowerFragment", "editModeChange" + " editMode = "
				+ editMode);
		FanxingLog.d("MyNewFollowerFragment", "editModeChange" + " mode = "
				+ mode);
		// Stores the child's mode without checking it, so the most recent report wins.
		editMode = mode;
	}

	@Override
	public void onPositionSelected(int count) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageSelectedAfterAnimation(int position) {
		selectTab(position);
	}

	@Override
	public void onPageSelected(int position) {
		// Position 1, the stars tab, gets an extra show event.
		if (position == 1) {
			UmsReporter.onEventWithParams( KGCommonApplication
					.getContext(), "fx_my_follow_star_show", new String[]{"","","","2"});
		}
		int tab;
		// Uses the same zero-to-one-based mapping as the reminder click: position 0 gives 1, 2
		// gives 3, and 1 or any other value gives 2.
		switch (position) {
		case 0:
			tab = 1;
			break;
			
		case 1:
		default:
	            tab = 2;
	            break;
		case 2:
			tab = 3;
			break;
		}
		HashMap<String, String> mapMem = new HashMap<String, String>();
        mapMem.put("tab", String.valueOf(tab));
        SubscribeStatistics.report(getActivity(), "fx_flpg_fl_tab_show", mapMem);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The banner is visible only while notifications are disabled. Checking on every resume
		// updates it after the user returns from the settings screen.
		if(FeatureSwitch.isLiveNoticeTipsEnabled()){
			updateLiveNoticeTips(!DisplayUtils.isNotificationEnabled(getActivity()));
		}
	}
	
}
