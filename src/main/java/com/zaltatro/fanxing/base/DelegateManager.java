package com.zaltatro.fanxing.base;

/**
 * Holds a page's parts and passes the page's start, resume, pause and destroy on to them. A
 * presenter joins as a delegate that hands it the resume, pause and destroy.
 */
public abstract class DelegateManager {
    public abstract void addDelegate(BaseDelegate delegate);

    public void addDelegate(final BasePresenter presenter) {
        addDelegate(new BaseDelegate() {
            @Override
            public void onResume() {
                presenter.onResume();
            }

            @Override
            public void onPause() {
                presenter.onPause();
            }

            @Override
            public void onDestroy() {
                presenter.onDestroy();
            }
        });
    }
}
