/*
 * Subclasses Button with only the code and layout constructors, so it behaves as a plain Button
 * wherever this name is used.
 */
package com.jalbelor.aelos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, used in code and layouts under this name.
 */
public class CustomFontButton extends Button {

    public CustomFontButton(Context context) {
        super(context);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
