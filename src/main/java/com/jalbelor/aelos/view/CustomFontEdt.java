/*
 * Subclasses EditText with only the code and layout constructors, so it behaves as a plain
 * EditText wherever this name is used.
 */
package com.jalbelor.aelos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's EditText, used in code and layouts under this name.
 */
public class CustomFontEdt extends EditText {

    public CustomFontEdt(Context context) {
        super(context);
    }

    public CustomFontEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
