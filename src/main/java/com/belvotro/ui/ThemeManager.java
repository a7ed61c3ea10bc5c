/*
 * Keeps the single active Theme in a static field and shares it process-wide. The initial value is
 * read once from user Preferences when the class loads. setTheme changes the theme, saves the
 * choice as "dark" or "light", and then notifies a snapshot of the registered listeners. toggle
 * flips between the two built-in themes through setTheme. Components register in their
 * constructors and call current() whenever they paint.
 */
package com.belvotro.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Global theme state for the application.
 * <p>
 * Holds the currently active {@link Theme}, persists the user's choice with
 * {@link java.util.prefs.Preferences}, and notifies registered listeners when
 * the theme changes so components can re-resolve their colours.
 */
public final class ThemeManager {

    /** Listener notified whenever the active theme changes. */
    public interface ThemeListener {
        void onThemeChanged(Theme theme);
    }

    private static final String PREF_KEY = "iplookup.theme";
    /**
     * This field must be initialised before current, in declaration order. That ordering does not
     * matter here, because loadInitialTheme does not touch the list.
     */
    private static final List<ThemeListener> LISTENERS = new ArrayList<>();

    private static Theme current = loadInitialTheme();

    private ThemeManager() {
    }

    /**
     * Any saved value other than "dark", in any letter case, gives LIGHT. If Preferences throws,
     * the result also falls back to LIGHT, so current is always one of the two built-in themes.
     */
    private static Theme loadInitialTheme() {
        try {
            Preferences prefs = Preferences.userNodeForPackage(ThemeManager.class);
            String saved = prefs.get(PREF_KEY, "light");
            return "dark".equalsIgnoreCase(saved) ? Theme.DARK : Theme.LIGHT;
        } catch (Exception ignored) {
            return Theme.LIGHT;
        }
    }

    /** The active theme. Never null. */
    public static Theme current() {
        return current;
    }

    /** True when the dark theme is active. */
    public static boolean isDark() {
        return current.isDark();
    }

    /** Switch to the given theme and notify listeners if it changed. */
    public static void setTheme(Theme theme) {
        // Passing null, or the theme already active, is a no-op, so listeners are not notified and
        // nothing is written.
        if (theme == null || theme == current) {
            return;
        }
        // Assigned before notifying, so listeners that call current() instead of using their
        // argument still see the new theme.
        current = theme;
        try {
            Preferences prefs = Preferences.userNodeForPackage(ThemeManager.class);
            // Stores exactly the two strings that loadInitialTheme recognises.
            prefs.put(PREF_KEY, theme.isDark() ? "dark" : "light");
        } catch (Exception ignored) {
            // Persistence is a convenience; the theme still applies this session.
        }
        notifyListeners();
    }

    /** Toggle between the light and dark themes. */
    public static void toggle() {
        setTheme(current.isDark() ? Theme.LIGHT : Theme.DARK);
    }

    public static void addListener(ThemeListener listener) {
        if (listener != null) {
            // Duplicates are not filtered, so a listener added twice is notified twice per change.
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(ThemeListener listener) {
        LISTENERS.remove(listener);
    }

    private static void notifyListeners() {
        // Iterating over a copy lets a listener add or remove listeners during notification
        // without causing a ConcurrentModificationException.
        for (ThemeListener listener : new ArrayList<>(LISTENERS)) {
            listener.onThemeChanged(current);
        }
    }
}
