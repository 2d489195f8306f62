/*
 * Keeps a phone field in its mask shape. After every edit a text watcher reduces the text to at
 * most ten digits with unmask() and lays them back into the mask with mask(). It replaces the text
 * only when the result differs. The formatting flag keeps that replace from running the watcher
 * again. getUnmaskedText() applies the same unmask() to the current text.
 */
package ru.garralia.lib.gui.view.maskedettext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Phone field: what is typed or set is shown as "+7 (###) ###-##-##"; getUnmaskedText() gives the
 * ten digits typed into the mask (without the +7 prefix).
 */
public class MaskedEditText extends AppCompatEditText {

    /**
     * Each # takes one digit, and the mask holds ten of them to match DIGITS.
     */
    private static final String MASK = "+7 (###) ###-##-##";
    private static final String PREFIX = "+7";
    private static final int DIGITS = 10;

    /**
     * This is true while afterTextChanged replaces the text, because Editable.replace fires the
     * watcher again.
     */
    private boolean formatting;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                formatting = true;
                String masked = mask(unmask(s.toString()));
                if (!masked.equals(s.toString())) {
                    // Replacing only on a change avoids a needless edit when the text already
                    // matches the mask.
                    s.replace(0, s.length(), masked);
                }
                formatting = false;
            }
        });
    }

    public String getUnmaskedText() {
        return unmask(getText() == null ? "" : getText().toString());
    }

    /** Digits typed into the mask; a plain 11-digit number starting with 7 or 8 loses that first digit. */
    private static String unmask(String text) {
        // The +7 prefix is cut off before the digits are collected, so its 7 is never counted as a
        // typed digit.
        boolean prefixed = text.startsWith(PREFIX);
        StringBuilder digits = new StringBuilder();
        for (char c : (prefixed ? text.substring(PREFIX.length()) : text).toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        // Without the prefix, eleven digits that start with 7 or 8 are taken as a full number, so
        // "89161234567" gives "9161234567".
        if (!prefixed && digits.length() == DIGITS + 1 && (digits.charAt(0) == '7' || digits.charAt(0) == '8')) {
            digits.deleteCharAt(0);
        }
        // Digits past the tenth are dropped, so typing beyond the mask changes nothing.
        return digits.length() > DIGITS ? digits.substring(0, DIGITS) : digits.toString();
    }

    /** The digits laid into the mask, up to the last digit. */
    private static String mask(String digits) {
        // With no digits the field stays empty instead of showing a bare prefix, and the loop
        // below never reads charAt(0) of an empty string.
        if (digits.isEmpty()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (char c : MASK.toCharArray()) {
            if (c == '#') {
                // Literal characters after the last digit are not added, so "916" gives "+7 (916",
                // not "+7 (916) ".
                out.append(digits.charAt(next++));
                if (next == digits.length()) {
                    break;
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
