/*
 * Builds its whole layout in code: a title, a list of permission lines, a confirm button and an
 * optional cancel button. refresh rebuilds the list, so the same dialog can show a different set
 * without being built again. The confirm button does nothing until setClickListener supplies an
 * action, and it never closes the dialog itself. Cancel always closes it and then runs the action
 * from setCancelClickListener.
 */
package com.obterex.sdk.fpx.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obterex.sdk.fpx.core.wrapper.permission.PermissionInfo;

import java.util.Set;

/**
 * Tells the user which permissions the game asks for and why, before the system asks.
 */
public class PermissionDialog extends Dialog {

    /**
     * Holds only the permission lines, so refresh can clear them without touching the title or
     * buttons.
     */
    private final LinearLayout lines;
    final Button confirmButton;
    final Button cancelButton;
    /**
     * Read when Cancel is clicked, so a listener set after construction still takes effect.
     */
    private View.OnClickListener cancelClickListener;

    public PermissionDialog(Activity activity, Set<PermissionInfo> permissions, boolean isShowCancel) {
        this(activity, permissions, isShowCancel, "The game needs these permissions", "OK");
    }

    PermissionDialog(Activity activity, Set<PermissionInfo> permissions, boolean isShowCancel,
                     String title, String confirmText) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // The padding values are in pixels, not dp.
        content.setPadding(48, 48, 48, 48);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(18);
        content.addView(titleView);
        lines = new LinearLayout(activity);
        lines.setOrientation(LinearLayout.VERTICAL);
        content.addView(lines);
        confirmButton = new Button(activity);
        confirmButton.setText(confirmText);
        content.addView(confirmButton);
        cancelButton = new Button(activity);
        cancelButton.setText("Cancel");
        // GONE also frees the button's space, leaving confirm as the last visible view.
        cancelButton.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        // Cancel always closes the dialog, then runs the cancel action where one is set.
        cancelButton.setOnClickListener(view -> {
            dismiss();
            if (cancelClickListener != null) {
                cancelClickListener.onClick(view);
            }
        });
        content.addView(cancelButton);
        setContentView(content);
        refresh(permissions);
    }

    /**
     * Shows one line per pending permission: its name and what it is used for.
     */
    public void refresh(Set<PermissionInfo> permissions) {
        // Cleared first so that repeated calls replace the lines instead of adding to them; line
        // order follows the Set's iteration order.
        lines.removeAllViews();
        for (PermissionInfo info : permissions) {
            TextView line = new TextView(getContext());
            // Example: showName "Camera" with desc "to take photos in the game" shows "Camera: to
            // take photos in the game".
            line.setText(info.showName + ": " + info.desc);
            lines.addView(line);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        // Replaces any earlier confirm action; the dialog stays open unless that listener
        // dismisses it.
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
    }
}
