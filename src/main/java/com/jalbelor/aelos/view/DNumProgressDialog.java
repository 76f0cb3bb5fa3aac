/*
 * Shows a title-less Dialog with a ProgressBar and a "progress/max" count, and both setters redraw
 * the count from the bar itself.
 */
package com.jalbelor.aelos.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbelor.aelos.R;

/**
 * Transfer dialog: a bar and the count "progress/max".
 */
public class DNumProgressDialog extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mNumText;

    public DNumProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_num_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.dialog_num_progress);
        mNumText = (TextView) findViewById(R.id.dialog_num_text);
    }

    public void showDialog() {
        show();
    }

    public void setMaxProgress(int max) {
        mProgressBar.setMax(max);
        showCount();
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        showCount();
    }

    private void showCount() {
        // The values are read back from the bar, which clamps progress to 0..max, so max 10 with
        // progress 3 shows "3/10". Set the max first: progress 150 sent while the max is still 100
        // is kept as 100.
        mNumText.setText(mProgressBar.getProgress() + "/" + mProgressBar.getMax());
    }
}
