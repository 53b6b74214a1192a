/*
 * Shows a non-cancelable dialog with a body view and up to two text buttons below it. The body is
 * either a layout resource named in the arguments or a view passed to setContentView. onCreate
 * reads the button texts and the content resource from the argument Bundle. onCreateView builds
 * the view tree once and returns the same tree on later calls. The text setters write back into
 * that Bundle, so a recreated fragment reads the latest texts. Both buttons go through one
 * DialogInterface.OnClickListener, reporting BUTTON_NEGATIVE for the left button and
 * BUTTON_POSITIVE for the right, or dismiss the dialog when no listener is set.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ScreenUtils;
import com.zaltatro.fanxing.util.ViewStyleUtils;

public class FxBaseDialogFragment extends DialogFragment {
    /**
     * Built once and cached; every later onCreateView returns this same tree after detaching it
     * from its previous parent.
     */
    private View rootView;

    private String cancelText;
    private String okText;

    private Button rightButton, leftButton;
    private View dividerView;

    private LinearLayout contentContainer;
    private View contentView;
    /**
     * -1 means no content resource; any value of 0 or more is inflated in onCreateView.
     */
    private int contentResId = -1;

    private DialogInterface.OnClickListener clickListener;

    /**
     * Set to true just before a show attempt and cleared by either button or by a failed
     * FragmentManager show. The dismiss paths in this class do not clear it.
     */
    private boolean shown = false;

    /**
     * With null arguments getArguments() stays null, so the setters keep their texts only in
     * fields and onCreate leaves those fields as they are.
     */
    public static FxBaseDialogFragment newInstance(Bundle arguments) {
        FxBaseDialogFragment f = new FxBaseDialogFragment();
        if (null != arguments) {
            f.setArguments(arguments);
        }
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These are the same keys that setCancelText and setOkText write, so values set before
        // recreation are read back here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            cancelText = bundle.getString("key_cancel_btn");
            okText = bundle.getString("key_ok_btn");
            contentResId = bundle.getInt("key_content_res_id", -1);
        }

        // Back presses and outside touches do not close the dialog; only the buttons or an
        // explicit dismiss do.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.fx_custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent; the window width is set separately in onResume.
            rootView = inflater.inflate(R.layout.fx_custom_dialog_layout, null, false);

            ViewStyleUtils.apply(rootView, getActivity());
            ViewStyleUtils.apply(rootView, getActivity());

            contentContainer = (LinearLayout) rootView.findViewById(R.id.fx_custom_dialog_content);

            if (contentResId >= 0) {
                // Not attached here (attachToRoot is false); placeContent adds it to the container
                // further down.
                contentView = inflater.inflate(contentResId, contentContainer, false);
            }

            leftButton = (Button) rootView.findViewById(R.id.fx_custom_dialog_left_btn);
            rightButton = (Button) rootView.findViewById(R.id.fx_custom_dialog_right_btn);
            dividerView = rootView.findViewById(R.id.vertical_div);
            // The buttons and divider must be looked up first, because these update methods
            // dereference them without null checks.
            updateLeftButton();
            updateRightButton();
            updateButtonsLayout();

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, the dialog is not dismissed here; the listener must
                    // close it itself.
                    shown = false;
                    if (clickListener != null) {
                        clickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dismiss();
                    }
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shown = false;
                    if (clickListener != null) {
                        clickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dismiss();
                    }
                }
            });
        }

        // Runs on every call, so a view given to setContentView before the view existed is
        // attached at this point.
        placeContent(contentView);

        // A reused root may still sit in an older container, and a View can have only one parent,
        // so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog() is null when the fragment is not shown as a dialog, so there is no window to
        // size.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams attributes = window.getAttributes();
            // The width becomes 80% of the first value from getScreenSize and is truncated to int,
            // e.g. 1080 gives 864.
            attributes.width = (int) (ScreenUtils.getScreenSize(getActivity())[0] * 0.8);
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void updateButtonsLayout() {
        // With only OK text, the divider is hidden and the right button gets the full-row
        // background. With both texts, the divider is shown. With cancel only or neither text,
        // nothing here changes, so any earlier state is kept.
        if (!TextUtils.isEmpty(okText) && TextUtils.isEmpty(cancelText)) {
            dividerView.setVisibility(View.GONE);
            rightButton.setBackgroundResource(R.drawable.dialog_optionrow_bg);
        } else if (!TextUtils.isEmpty(okText) && !TextUtils.isEmpty(cancelText)) {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    private void updateRightButton() {
        if (!TextUtils.isEmpty(okText)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(okText);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    private void updateLeftButton() {
        if (!TextUtils.isEmpty(cancelText)) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(cancelText);
        } else {
            leftButton.setVisibility(View.GONE);
        }
    }

    public void setContentView(View view) {
        // Skips work when the same view is set again. Before onCreateView the container is null,
        // so placeContent does nothing yet.
        if (contentView == view) {
            return;
        }
        contentView = view;
        placeContent(view);
    }

    public void setCancelText(String cancel) {
        // Stored in the field and the Bundle; if the buttons are not built yet, onCreateView
        // applies the field later.
        cancelText = cancel;
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("key_cancel_btn", cancel);
        }
        if (leftButton != null) {
            updateLeftButton();
            updateButtonsLayout();
        }
    }

    public void setOkText(String okText) {
        // Mirrors setCancelText for the right button and the "key_ok_btn" key.
        this.okText = okText;
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("key_ok_btn", okText);
        }
        if (rightButton != null) {
            updateRightButton();
            updateButtonsLayout();
        }
    }

    private void placeContent(View contentView) {
        // The parameter shadows the field. The container is emptied and the view is detached from
        // any other parent before being added, so the container ends up holding only this view.
        if (contentContainer != null && contentView != null) {
            contentContainer.removeAllViews();
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            contentContainer.removeView(contentView);
            contentContainer.addView(contentView);
            contentContainer.requestLayout();
        }
    }

    public DialogInterface.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Any Throwable from the transaction-based show is swallowed, and -1 is returned in place
        // of a back-stack id.
        try {
            shown = true;
            return super.show(transaction, tag);
        } catch (Throwable ignored) {
            return -1;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If showing through the manager throws, the error is swallowed and the shown flag is
        // reset.
        try {
            shown = true;
            super.show(manager, tag);
        } catch (Throwable ignored) {
            shown = false;
        }
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
