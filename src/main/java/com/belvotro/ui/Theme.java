/*
 * Holds every colour the UI reads, grouped by role, as public final fields. The constructor is
 * private, so only the two static instances LIGHT and DARK can exist. Components compare against
 * them by identity, and isDark depends on that. Each palette is a positional argument list, so its
 * values must follow the constructor's parameter order exactly. Adding a colour means adding a
 * field, a constructor parameter and an argument in both palettes at the same position.
 */
package com.belvotro.ui;

import java.awt.Color;

/**
 * Immutable palette describing one colour theme for the application.
 * <p>
 * Two built-in themes are provided: {@link #LIGHT} and {@link #DARK}. The
 * design follows a modern, restrained, card-based aesthetic with subtle
 * surfaces and clear hierarchy. All UI components resolve their
 * colours from the active instance of this class so a theme switch recolours
 * the whole application instantly.
 */
public final class Theme {

    /**
     * Lower-case name of the palette. ThemeManager persists the choice through isDark rather than
     * through this value.
     */
    public final String id;

    // Surfaces
    public final Color windowBackground;
    public final Color titleBarBackground;
    public final Color surfaceCard;
    /**
     * Hover and pressed fill for SECONDARY and GHOST buttons.
     */
    public final Color surfaceCardAlt;

    // Accent
    public final Color accent;
    public final Color accentHover;
    public final Color accentPressed;
    /**
     * Foreground for text and icons drawn on an accent fill, as used by PRIMARY buttons.
     */
    public final Color accentText;

    // Text
    public final Color textPrimary;
    public final Color textSecondary;
    /**
     * Used for the search icon in SearchField.
     */
    public final Color textMuted;

    // Lines / inputs
    public final Color border;
    public final Color divider;
    public final Color inputBackground;
    public final Color inputBorder;
    /**
     * Border of a focused search input, while inputBorder is used when it is unfocused.
     */
    public final Color inputFocusBorder;

    // Semantic
    public final Color success;
    public final Color danger;
    /**
     * Declared next to danger as its hover counterpart.
     */
    public final Color dangerHover;

    // Scrollbar
    public final Color scrollThumb;
    public final Color scrollThumbHover;

    // Table
    public final Color tableHeaderBackground;
    public final Color tableSelection;

    /**
     * The parameter order here defines the order of the LIGHT and DARK arguments. Swapping two
     * parameters of the same type would still compile but would assign the wrong colours.
     */
    private Theme(String id,
                  Color windowBackground, Color titleBarBackground,
                  Color surfaceCard, Color surfaceCardAlt,
                  Color accent, Color accentHover, Color accentPressed, Color accentText,
                  Color textPrimary, Color textSecondary, Color textMuted,
                  Color border, Color divider,
                  Color inputBackground, Color inputBorder, Color inputFocusBorder,
                  Color success, Color danger, Color dangerHover,
                  Color scrollThumb, Color scrollThumbHover,
                  Color tableHeaderBackground, Color tableSelection) {
        this.id = id;
        this.windowBackground = windowBackground;
        this.titleBarBackground = titleBarBackground;
        this.surfaceCard = surfaceCard;
        this.surfaceCardAlt = surfaceCardAlt;
        this.accent = accent;
        this.accentHover = accentHover;
        this.accentPressed = accentPressed;
        this.accentText = accentText;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textMuted = textMuted;
        this.border = border;
        this.divider = divider;
        this.inputBackground = inputBackground;
        this.inputBorder = inputBorder;
        this.inputFocusBorder = inputFocusBorder;
        this.success = success;
        this.danger = danger;
        this.dangerHover = dangerHover;
        this.scrollThumb = scrollThumb;
        this.scrollThumbHover = scrollThumbHover;
        this.tableHeaderBackground = tableHeaderBackground;
        this.tableSelection = tableSelection;
    }

    /** Convenience factory so palette literals stay compact. */
    private static Color c(int rgb) {
        // The int is read as 0xRRGGBB with full opacity, since the single-argument Color
        // constructor ignores the top byte.
        return new Color(rgb);
    }

    /**
     * Arguments follow the constructor groups: id, surfaces, accent, text, lines and inputs,
     * semantic, scrollbar, table.
     */
    public static final Theme LIGHT = new Theme(
            "light",
            c(0xF4F5F7), c(0xFFFFFF),
            c(0xFFFFFF), c(0xF7F8FA),
            c(0x4F46E5), c(0x4338CA), c(0x3730A3), c(0xFFFFFF),
            c(0x111827), c(0x4B5563), c(0x9CA3AF),
            c(0xE5E7EB), c(0xE5E7EB),
            c(0xF9FAFB), c(0xD1D5DB), c(0x4F46E5),
            c(0x16A34A), c(0xDC2626), c(0xB91C1C),
            c(0xD1D5DB), c(0x9CA3AF),
            c(0xF9FAFB), c(0xEEF2FF)
    );

    public static final Theme DARK = new Theme(
            "dark",
            c(0x0B0F19), c(0x0D1117),
            c(0x161B22), c(0x1C2230),
            c(0x6366F1), c(0x818CF8), c(0x4F46E5), c(0xFFFFFF),
            c(0xF3F4F6), c(0x9CA3AF), c(0x6B7280),
            c(0x2D3340), c(0x232A36),
            c(0x1C222C), c(0x333B48), c(0x6366F1),
            c(0x22C55E), c(0xEF4444), c(0xF87171),
            c(0x3A4150), c(0x4B5563),
            c(0x161B22), c(0x1E2A4A)
    );

    /** Returns whether this is the dark theme. */
    public boolean isDark() {
        // Identity comparison works because only the two static instances can be constructed.
        return this == DARK;
    }
}
