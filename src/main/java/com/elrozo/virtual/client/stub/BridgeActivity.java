/*
 * Closes itself immediately and relaunches the Intent carried in its extras, passing the carried
 * Bundle as start options.
 */
package com.elrozo.virtual.client.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class BridgeActivity extends Activity {

    // 立即结束自身，并转发 extras 中携带的 Intent 与启动参数
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before the null check means the activity closes on every path, including when
        // there is no launch intent.
        finish();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Intent targetIntent = intent.getParcelableExtra("_VA_|_intent_");
        Bundle options = intent.getParcelableExtra("_VA_|_bundle_");
        startActivity(targetIntent, options);
    }
}
