/*
 * Builds a bottom sheet from a layout. builder() inflates the sheet, creates the Dialog and pins
 * its window to the bottom edge at full width, and every later setter or addSheetItem acts on the
 * views and Dialog it stored, so they dereference null if builder() was skipped. Each added row
 * passes its running 1-based number to the caller's listener and then dismisses the sheet. The
 * cancel row dismisses the sheet unless another listener replaces that behaviour.
 */
package com.dl.cordova.actionSheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import oa.mobile.R;

/**
 * A sheet at the bottom of the screen: an optional title, the items in their colours, and a
 * cancel button. Use builder() first, then the setters, then show().
 */
public class ActionSheetDialog {
    /**
     * Each constant carries a colour string that addSheetItem feeds to Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        /** which is 1 for the first item. */
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private LinearLayout contentView;
    private TextView cancelView;
    /**
     * Counts the rows added so far; its pre-incremented value is the number a row reports, so the
     * third row added reports 3.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Inflated with a null parent, so the layout root's own params are not applied; the window
        // layout set below gives the sheet its size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        titleView = view.findViewById(R.id.txt_title);
        contentView = view.findViewById(R.id.lLayout_content);
        cancelView = view.findViewById(R.id.txt_cancel);
        dialog = new Dialog(context);
        // Must come before setContentView, because a window feature can only be requested before
        // the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height keeps the sheet flush
        // with the screen bottom and only as tall as its rows.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // Only this call makes the title visible, so a sheet built without setTitle keeps the
        // visibility the layout gives that view.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Replaces the cancel button's own dismiss; the listener closes the sheet itself. */
    public ActionSheetDialog setOnCancleClickListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
        return this;
    }

    public ActionSheetDialog setOnkeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // A final copy is taken so each row's listener keeps its own number after more rows are
        // added.
        final int which = ++itemCount;
        // contentView supplies the layout params but attachToRoot is false; addView below does the
        // attaching.
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.view_actionsheet_item, contentView, false);
        item.setText(text);
        // A null colour falls back to Blue.
        item.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the row still closes the sheet.
                if (listener != null) {
                    listener.onClick(which);
                }
                dialog.dismiss();
            }
        });
        contentView.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void closeDialog() {
        dialog.dismiss();
    }
}
