/*
 * Removes emoji code points from inserted text, then applies the inherited length limit to what is
 * left.
 */
package cn.melvirio.medicine.salesman.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情符号，并限制最大长度
 */
public class EmojiInputFilter extends InputFilter.LengthFilter {

    public EmojiInputFilter(int max) {
        super(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        // Walking by code point keeps a surrogate pair together, so a two-char emoji is removed
        // whole.
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            if (!isEmoji(cp)) kept.appendCodePoint(cp);
            i += Character.charCount(cp);
        }
        boolean changed = kept.length() != end - start;
        CharSequence limited = super.filter(kept, 0, kept.length(), dest, dstart, dend);
        // Returning null accepts the source unchanged, so the cleaned text is returned only when
        // something was removed; for example, 'a' plus U+1F600 gives "a".
        if (limited != null) return limited;
        return changed ? kept : null;
    }

    // 表情：1F000-1FAFF 的符号、杂项符号与装饰符号、变体选择符和零宽连接符
    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D;
    }
}
