package com.zaltatro.fanxing.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.zaltatro.common.base.page.PageDelegate;
import com.zaltatro.fanxing.router.PageRouter;

/**
 * A page with delegates: its title bar (enableTitleDelegate, then getTitleDelegate); a tap on the
 * title takes the page's list (setListView) back to its top.
 */
public class DelegateFragment extends BaseFragment implements PageDelegate, TitleDelegate.Host {
    private TitleDelegate mTitleDelegate;
    private AbsListView mListView;

    /** Builds the title bar on the page's view; called once the view exists. */
    public void enableTitleDelegate() {
        if (mTitleDelegate == null && getActivity() != null) {
            mTitleDelegate = new TitleDelegate(getActivity(), getView(), this);
            mTitleDelegate.getRootView().findViewById(com.zaltatro.fanxing2.R.id.title_text)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListView != null) {
                                mListView.setSelection(0);
                            }
                        }
                    });
        }
    }

    public TitleDelegate getTitleDelegate() {
        return mTitleDelegate;
    }

    public void setListView(AbsListView listView) {
        mListView = listView;
    }

    @Override
    public int getPageId() {
        return PageRouter.pageId(getClass());
    }

    public PageDelegate getPageKey() {
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleDelegate = null;
    }
}
