/*
 * Holds no members; an instance carries no state or behaviour.
 */
package cn.torvorio.library_framework_xg.ui.activity.login;

public final class LoginPlaceholder {
}
