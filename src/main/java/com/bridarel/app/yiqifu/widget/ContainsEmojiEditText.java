package com.bridarel.app.yiqifu.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that refuses emoji: any typed or pasted text holding an emoji is dropped whole.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; ) {
                    int cp = Character.codePointAt(source, i);
                    if (isEmoji(cp)) {
                        return "";
                    }
                    i += Character.charCount(cp);
                }
                return null;
            }
        };
        setFilters(filters);
    }

    private static boolean isEmoji(int cp) {
        return cp >= 0x1F000 && cp <= 0x1FAFF         // pictographs, emoticons, transport, flags
                || cp >= 0x2600 && cp <= 0x27BF        // miscellaneous symbols, dingbats
                || cp >= 0x2300 && cp <= 0x23FF        // technical symbols (watch, hourglass...)
                || cp >= 0x2B00 && cp <= 0x2BFF        // arrows and stars
                || cp >= 0xFE00 && cp <= 0xFE0F        // variation selectors
                || cp == 0x200D || cp == 0x20E3        // joiner, keycap
                || cp >= 0xE0000 && cp <= 0xE007F;     // tags
    }
}
