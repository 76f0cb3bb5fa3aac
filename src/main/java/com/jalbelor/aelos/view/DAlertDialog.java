/*
 * Builds a title-less Dialog from R.layout.dialog_alert, and every setter returns this object so
 * calls chain. builder() must run first because it inflates the layout, finds the title, message
 * and button views that every setter writes to, and creates the Dialog. Each button setter wraps
 * the caller's listener so the dialog closes after the listener runs.
 */
package com.jalbelor.aelos.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalbelor.aelos.R;

/**
 * Tip dialog built by chained calls: builder() first, then title, message and buttons, then
 * show(). A button is shown only once its listener is set; a tap runs the listener and closes the
 * dialog.
 */
public class DAlertDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mMsg;
    private Button mPositive;
    private Button mNegative;

    public DAlertDialog(Context context) {
        mContext = context;
    }

    public DAlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert, null);
        mTitle = (TextView) view.findViewById(R.id.dialog_title);
        mMsg = (TextView) view.findViewById(R.id.dialog_msg);
        mPositive = (Button) view.findViewById(R.id.dialog_positive);
        mNegative = (Button) view.findViewById(R.id.dialog_negative);
        mDialog = new Dialog(mContext);
        // The title feature must be turned off before setContentView, or Android throws; without
        // the platform title bar, only the layout's own title shows.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        return this;
    }

    public DAlertDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public DAlertDialog setMsg(String msg) {
        mMsg.setText(msg);
        return this;
    }

    public DAlertDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public DAlertDialog setPositiveButton(View.OnClickListener listener) {
        setButton(mPositive, listener);
        return this;
    }

    public DAlertDialog setNegativeButton(View.OnClickListener listener) {
        setButton(mNegative, listener);
        return this;
    }

    private void setButton(Button button, final View.OnClickListener listener) {
        // Making the button visible here means a button appears only when it has a listener, and a
        // second call replaces the earlier listener.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it still sees the dialog open.
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
    }

    public void show() {
        mDialog.show();
    }
}
