/*
 * Passes each clicked view to the static MineFragment.onHelpDeskClicked. Both constructors create
 * the same stateless listener.
 */
package com.weltario.spacex.ui.activity.main.mine;

import android.view.View;

// Forwards the click to MineFragment.
public final class MineClickListener implements View.OnClickListener {
   public MineClickListener() {
   }

   @Override
   public final void onClick(View view) {
      MineFragment.onHelpDeskClicked(view);
   }

   public MineClickListener(int ignored) {
   }
}
