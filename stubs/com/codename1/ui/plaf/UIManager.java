// Stand-in for the Codename One UIManager (headless: keeps the theme properties it is given).
package com.codename1.ui.plaf;

public class UIManager {
    private static final UIManager INSTANCE = new UIManager();

    private final java.util.Map<Object, Object> themeProps = java.util.Collections.synchronizedMap(new java.util.HashMap<Object, Object>());
    private final com.codename1.ui.plaf.DefaultLookAndFeel lookAndFeel = new com.codename1.ui.plaf.DefaultLookAndFeel();

    private UIManager() {
    }

    public static com.codename1.ui.plaf.UIManager getInstance() {
        return INSTANCE;
    }

    /** Sets the theme: its properties replace the previous theme's. */
    public void setThemeProps(Object theme) {
        synchronized (themeProps) {
            themeProps.clear();
            if (theme instanceof java.util.Map) {
                themeProps.putAll((java.util.Map<?, ?>) theme);
            }
        }
    }

    public com.codename1.ui.plaf.DefaultLookAndFeel getLookAndFeel() {
        return lookAndFeel;
    }
}
