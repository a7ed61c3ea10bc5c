/*
 * Picks one font family once, at class initialization, from an ordered list of preferred names,
 * and builds every UI font from that family.
 */
package com.belvotro.ui;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 字体工具：选择正在运行平台上真实可用的现代化 UI 无衬线字体
 */
public final class FontUtil {

    private static final String[] PREFERRED = {
        "Segoe UI", "Inter", "Helvetica Neue", "Roboto",
        "Noto Sans", "Ubuntu", "Cantarell", "Carlito",
        "Liberation Sans", "Arial"
    };

    private static final String RESOLVED_FAMILY = resolveFamily();

    private FontUtil() { /* utility */ }

    private static String resolveFamily() {
        try {
            String[] available = GraphicsEnvironment
                .getLocalGraphicsEnvironment()
                .getAvailableFontFamilyNames();
            Set<String> set = new HashSet<>(Arrays.asList(available));
            // List order is priority: the first family the local graphics environment reports
            // wins.
            for (String candidate : PREFERRED) {
                if (set.contains(candidate)) {
                    return candidate;
                }
            }
            return Font.SANS_SERIF;
        } catch (Exception ignored) {
            return Font.SANS_SERIF;
        }
    }

    public static Font uiFont(int style, float size) {
        // The Font constructor takes only an int size, so the size is rounded first and deriveFont
        // restores the exact float: 13.5 gives a base of 14, then 13.5.
        Font base = new Font(RESOLVED_FAMILY, style, Math.round(size));
        return base.deriveFont(size);
    }

    public static Font regular(float size) {
        return uiFont(Font.PLAIN, size);
    }

    public static Font bold(float size) {
        return uiFont(Font.BOLD, size);
    }
}
