/*
 * Shows a bottom-anchored, full-width text input dialog and hands non-empty text to a
 * CommentSubmitListener when the send button is tapped. The constructor inflates the layout and
 * wires the button through initViews, so the views exist before showInput is called. showInput
 * reopens the dialog with a cleared, focused field and asks for the keyboard. The dialog does not
 * dismiss itself after a submit; closing it is left to the listener's owner.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing2.resource.IdResources;
import com.zaltatro.fanxing2.resource.LayoutResources;
import com.zaltatro.fanxing2.resource.StringIds;
import com.zaltatro.fanxing2.resource.StyleResources;

public class CommentInputDialog extends Dialog {

	private EditText inputEditText;
	private Button submitButton;

	private CommentSubmitListener listener;

	public CommentInputDialog(Context context, CommentSubmitListener listener) {
		super(context, StyleResources.comment_input_dialog);
		this.listener = listener;
		View v = LayoutInflater.from(context).inflate(LayoutResources.mv_comment_input_dialog,
				null);
		setContentView(v);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		initViews();
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout. Both views
	 * are looked up once and kept in fields.
	 */
	private void initViews() {
		inputEditText = (EditText) findViewById(IdResources.comment_edit);
		submitButton = (Button) findViewById(IdResources.comment_send);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When LoginUtils.isValidClick() is false, the tap is dropped without showing a
				// tip or calling the listener.
				if (!LoginUtils.isValidClick()) {
					return;
				}
				// Only a completely empty field is rejected, so whitespace-only text still reaches
				// the listener. A null listener makes the submit a silent no-op.
				if (TextUtils.isEmpty(inputEditText.getText())) {
					ToastUtils.showTip(getContext(),
							StringIds.comment_input_empty);
				} else {
					if (listener != null) {
						listener.onCommentSubmit(inputEditText.getText()
								.toString());
					}
				}
			}
		});
	}

	public void showInput() {
		// Shows first and then clears the field, so text from an earlier send does not reappear.
		// The soft input mode asks for the keyboard to be shown when the window gains focus.
		super.show();
		inputEditText.setText("");
		inputEditText.setFocusable(true);
		inputEditText.setFocusableInTouchMode(true);
		inputEditText.requestFocus();
		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	public interface CommentSubmitListener {
		public void onCommentSubmit(String content);
	}
}
