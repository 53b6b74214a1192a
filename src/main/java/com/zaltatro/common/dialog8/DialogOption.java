package com.zaltatro.common.dialog8;

/** One choice listed in a dialog: its text and id. */
public class DialogOption {
    private final int mId;
    private final CharSequence mText;

    public DialogOption(int id, CharSequence text) {
        mId = id;
        mText = text;
    }

    public int getId() {
        return mId;
    }

    public CharSequence getText() {
        return mText;
    }
}
