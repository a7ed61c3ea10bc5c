/*
 * Builds a rounded input box from a search icon on the left and a transparent placeholder text
 * field filling the rest. A focus listener on the inner field updates the focused flag and
 * re-applies the theme, so the container's border switches between the theme's normal and focus
 * input-border colours. Theme changes use the same applyTheme path to set the background, text and
 * caret colours.
 */
package com.belvotro.ui;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Rounded search-input container: a search icon, a full-bleed text field and
 * theme-aware rounded border that emphasises focus. The inner text field is
 * exposed via {@link #getField()} so callers can attach listeners and watch
 * text changes.
 */
public class SearchField extends RoundedPanel implements ThemeManager.ThemeListener {
    private static final long serialVersionUID = 1L;

    private final PlaceholderTextField textField;
    /**
     * Reflects the focus state of the inner text field, not of this container.
     */
    private boolean focused = false;

    public SearchField(String placeholder) {
        super(12);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 16));

        // The icon colour is supplied as a lambda that reads the active theme, so the icon can
        // follow theme switches.
        JLabel iconLabel = new JLabel(new IconGlyph(IconGlyph.Glyph.SEARCH, 17, () -> ThemeManager.current().textMuted));
        iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));

        textField = new PlaceholderTextField();
        textField.setPlaceholder(placeholder);
        // The field is non-opaque so that the rounded card background painted by the container
        // shows behind the text.
        textField.setOpaque(false);
        textField.setBorder(BorderFactory.createEmptyBorder(13, 0, 13, 0));
        textField.setFont(FontUtil.regular(14.5f));
        textField.addFocusListener(new FocusAdapter() {
            @Override public void focusGained(FocusEvent e) {
                focused = true;
                applyTheme(ThemeManager.current());
            }
            @Override public void focusLost(FocusEvent e) {
                focused = false;
                applyTheme(ThemeManager.current());
            }
        });

        add(iconLabel, BorderLayout.WEST);
        add(textField, BorderLayout.CENTER);

        ThemeManager.addListener(this);
        applyTheme(ThemeManager.current());
    }

    /** The text field that receives input (add listeners/text here). */
    public JTextField getField() { return textField; }

    @Override public void onThemeChanged(Theme theme) { applyTheme(theme); }

    /**
     * Colours come from the Theme argument here, while the focus handlers pass
     * ThemeManager.current(), so both paths use the active palette.
     */
    private void applyTheme(Theme t) {
        setCardBackground(t.inputBackground);
        setCardBorder(focused ? t.inputFocusBorder : t.inputBorder);
        textField.setForeground(t.textPrimary);
        textField.setCaretColor(t.textPrimary);
        repaint();
    }
}
