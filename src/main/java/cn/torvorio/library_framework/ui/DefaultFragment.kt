/*
 * An open fragment that adds nothing to LoginAwareLoadingFragment.
 */
package cn.torvorio.library_framework.ui

open class DefaultFragment : LoginAwareLoadingFragment()
