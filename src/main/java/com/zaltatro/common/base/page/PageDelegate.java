package com.zaltatro.common.base.page;

/** A page as its dialogs and shares know it: by its page id. */
public interface PageDelegate {
    int getPageId();
}
