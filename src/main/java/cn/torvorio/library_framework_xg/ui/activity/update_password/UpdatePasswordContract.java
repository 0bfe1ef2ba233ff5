package cn.torvorio.library_framework_xg.ui.activity.update_password;

import org.jetbrains.annotations.NotNull;

import cn.torvorio.library_framework_xg.app.MyAppFramework;

/**
 * The reset URL, cursor drawable, button background and text colour come from the implementer. The
 * default helpers read the theme and ignore the passed contract.
 */
public interface UpdatePasswordContract {

    // Default bodies of the interface methods, taken from the app theme
    public static final class UpdatePasswordContractDefaults {
        public static int getDefaultThemeColor(@NotNull UpdatePasswordContract updatePasswordContract) {
            return MyAppFramework.Companion.getInstance().getThemeColor();
        }

        public static int getDefaultStatusBarColor(@NotNull UpdatePasswordContract updatePasswordContract) {
            return MyAppFramework.Companion.getInstance().getStatusBarColor();
        }
    }

    @NotNull
    String getUrl();

    int getCursorDrawableResId();

    int getButtonBackgroundResId();

    int getTextColor();
}
