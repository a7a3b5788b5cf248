/*
 * Builds an InputFilter that drops emoji characters from typed or pasted text and keeps the rest.
 */
package com.branevia.emergencybroadcastmobile.utils;

import android.content.Context;
import android.text.InputFilter;

import java.util.regex.Pattern;

/**
 * 输入相关
 */
public class KeyboardUtil {

    // 表情符号：补充平面的表情与符号、杂项符号和装饰符号，以及组合用的变体选择符和零宽连接符
    private static final Pattern EMOJI = Pattern.compile(
            "[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}\\x{200D}]");

    /**
     * 过滤表情的输入框过滤器：输入中的表情被去掉，其余文字保留
     */
    public static InputFilter setEmojiFilter(Context context) {
        return (source, start, end, dest, dstart, dend) -> {
            CharSequence input = source.subSequence(start, end);
            // Returning null tells the EditText to accept the source unchanged, which avoids
            // rebuilding text that has no match.
            if (!EMOJI.matcher(input).find()) {
                return null;
            }
            // For "hi😀" the inserted text becomes "hi"; the returned text replaces only the
            // start..end range of the source.
            return EMOJI.matcher(input).replaceAll("");
        };
    }
}
