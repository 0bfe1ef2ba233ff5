/*
 * Relays a MyDialogUtils yes/no answer straight to the static MineFragment.onLogoutConfirmed; the
 * listener holds no state, so both constructors build identical instances.
 */
package com.weltario.spacex.ui.activity.main.mine;

import cn.torvorio.library_framework_xg.utils.MyDialogUtils;

// Forwards the callback result to MineFragment.
public final class MineLogoutListener implements MyDialogUtils.BooleanCallback {
   public MineLogoutListener() {
   }

   @Override
   public final void onResult(boolean result) {
      // Passes the dialog's boolean result unchanged to the static MineFragment handler.
      MineFragment.onLogoutConfirmed(result);
   }

   public MineLogoutListener(int ignored) {
   }
}
