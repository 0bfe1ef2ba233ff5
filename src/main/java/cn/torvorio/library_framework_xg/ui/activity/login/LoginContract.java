/*
 * Declares what a login screen implementation must supply: URLs for the graphical code, SMS code
 * and registration, logo and drawable resource IDs, a text colour, and the step that navigates to
 * the main screen. The nested defaults read theme and status bar colours from the MyAppFramework
 * singleton.
 */
package cn.torvorio.library_framework_xg.ui.activity.login;

import org.jetbrains.annotations.NotNull;

import cn.torvorio.library_framework_xg.app.MyAppFramework;

public interface LoginContract {

    // Default bodies of the interface methods, taken from the app theme
    public static final class LoginContractDefaults {
        public static int getDefaultThemeColor(@NotNull LoginContract loginContract) {
            return MyAppFramework.Companion.getInstance().getThemeColor();
        }

        public static int getDefaultStatusBarColor(@NotNull LoginContract loginContract) {
            return MyAppFramework.Companion.getInstance().getStatusBarColor();
        }
    }

    @NotNull
    String getGraphicalCodeUrl();

    @NotNull
    String getRegisterUrl();

    int getLogoResId();

    int getTextColor();

    int getCursorDrawableResId();

    int getButtonBackgroundResId();

    @NotNull
    String getSmsCodeUrl();

    int getAgreeCheckBackgroundResId();

    void navigateToMain();
}
