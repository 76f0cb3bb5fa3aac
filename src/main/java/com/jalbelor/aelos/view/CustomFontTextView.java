/*
 * Subclasses TextView with only the code and layout constructors, so it behaves as a plain
 * TextView wherever this name is used.
 */
package com.jalbelor.aelos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView, used in code and layouts under this name.
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
