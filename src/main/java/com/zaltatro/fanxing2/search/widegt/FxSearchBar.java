/*
 * Builds the bar from the fx_search_bar layout and hands its four views to the owning screen
 * through getters. The bar sets no listeners of its own, so the caller attaches any click or text
 * handling to the returned views.
 */
package com.zaltatro.fanxing2.search.widegt;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltatro.fanxing2.R;

/**
 * The search page's bar: back button, input box, clear button and search button.
 */
public class FxSearchBar extends LinearLayout {
    private View mBackBtn;
    private EditText mSearchView;
    private View mClearBtn;
    private View mSearchBtn;

    public FxSearchBar(Context context) {
        // Passing null attrs sends bars built in code through the same inflation as bars built
        // from XML.
        this(context, null);
    }

    public FxSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the layout's content is added into this LinearLayout, so
        // the findViewById calls below search the bar itself and must run after this line.
        LayoutInflater.from(context).inflate(R.layout.fx_search_bar, this, true);
        mBackBtn = findViewById(R.id.search_bar_back);
        mSearchView = (EditText) findViewById(R.id.search_bar_edit);
        mClearBtn = findViewById(R.id.search_bar_clear);
        mSearchBtn = findViewById(R.id.search_bar_btn);
    }

    public View getBackBtn() {
        return mBackBtn;
    }

    public EditText getSearchView() {
        return mSearchView;
    }

    public View getClearBtn() {
        return mClearBtn;
    }

    public View getSearchBtn() {
        return mSearchBtn;
    }

    public Editable getSearchText() {
        return mSearchView.getText();
    }

    public void setSearchHint(String hint) {
        mSearchView.setHint(hint);
    }
}
