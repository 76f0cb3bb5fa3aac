/*
 * Adds TextWatchers to EditText fields, and both act only in afterTextChanged. One deletes a
 * leading space, and the other regroups a phone number with spaces.
 */
package com.jalbelor.aelos.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input shaping of the account forms.
 */
public class TextWatcherUtil {

    /**
     * Keeps the field from starting with a space.
     */
    public static void TextWatcherText(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One space goes per call, but deleting from s fires the watcher again, so a run
                // of leading spaces is removed one at a time until none is left.
                if (s.length() > 0 && s.charAt(0) == ' ') {
                    s.delete(0, 1);
                }
            }
        });
    }

    /**
     * Groups a phone number as it is typed: "13800138000" shows as "138 0013 8000".
     */
    public static void TextPhoneWatcherText(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only spaces are stripped, so any other character takes a digit slot; a gap goes
                // before the 4th and 8th characters, and "1234567" becomes "123 4567".
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // setText fires this watcher again, and the second pass finds the text already
                // grouped, so this check ends the loop; after any change the cursor goes to the
                // end.
                if (!grouped.toString().equals(s.toString())) {
                    editText.setText(grouped);
                    editText.setSelection(grouped.length());
                }
            }
        });
    }
}
