/*
 * Hosts NewRechargeFragment in a swipe-back screen and passes it the launching intent's extras, or
 * an empty bundle when there are none, as its arguments. It also forwards the result of request
 * code 10 to any EventBus subscriber of UPPayResultEvent.
 */
package com.zaltatro.fanxing.recharge.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.common.base.annotation.PageInfo;
import com.zaltatro.fanxing.recharge.activity.entity.UPPayResultEvent;
import com.zaltatro.fanxing.slide.SwipeBackActivity;
import com.zaltatro.fanxing2.R;

import de.greenrobot.event.EventBus;

@PageInfo(id = 435726274)
public class RechargeActivity extends SwipeBackActivity {
    private NewRechargeFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_activity_recharge);
        setSwipeBackEnabled(true);
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the earlier one, so adding again would stack a second copy, and mFragment then
        // stays null.
        if (savedInstanceState == null) {
            mFragment = new NewRechargeFragment();
            Bundle bundle;
            if(getIntent().getExtras() != null){
                bundle=getIntent().getExtras();
            }
            else{
                bundle=new Bundle();
            }
            mFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fx_recharge_fragment_container, mFragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // 银联支付返回结果
        if (requestCode == 10) {
            EventBus.getDefault().post(new UPPayResultEvent(resultData));
        }
    }
}
