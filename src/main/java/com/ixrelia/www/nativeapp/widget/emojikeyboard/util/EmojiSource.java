package com.ixrelia.www.nativeapp.widget.emojikeyboard.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji the keyboard offers, in pages of PAGE_SIZE (three rows of nine): the Unicode
 * emoticons block U+1F600 to U+1F64F.
 */
public class EmojiSource {
    public static final int PAGE_SIZE = 27;
    private static final int FIRST = 0x1F600;
    private static final int LAST = 0x1F64F;

    public static final String[][] source = buildPages();

    private static String[][] buildPages() {
        List<String> all = new ArrayList<>();
        for (int codePoint = FIRST; codePoint <= LAST; codePoint++) {
            all.add(new String(Character.toChars(codePoint)));
        }
        int pageCount = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        String[][] pages = new String[pageCount][];
        for (int page = 0; page < pageCount; page++) {
            List<String> icons = all.subList(page * PAGE_SIZE, Math.min(all.size(), (page + 1) * PAGE_SIZE));
            pages[page] = icons.toArray(new String[0]);
        }
        return pages;
    }
}
