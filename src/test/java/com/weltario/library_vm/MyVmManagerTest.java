/*
 * Exercises MyVmManager end to end against Robolectric's package manager. A host package with a
 * launcher activity is registered, installed twice into separate virtual users, launched through
 * BridgeActivity, stopped, and then uninstalled from one user only. The suspend APIs are called
 * from Java with the DONE continuation, and results are read from callbacks.
 */
package com.weltario.library_vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import com.elrozo.virtual.client.stub.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

@RunWith(RobolectricTestRunner.class)
public class MyVmManagerTest {
    /**
     * This shared Continuation ignores the suspend result; every outcome the tests check arrives
     * through callbacks instead.
     */
    private static final Continuation<Unit> DONE = new Continuation<Unit>() {
        @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        @Override public void resumeWith(Object o) {}
    };

    /**
     * out.get(0) assumes the result callback has already run when installApp returns; if it has
     * not, the list is empty and get throws. The started and progress callbacks are ignored.
     */
    private static MyInstallAppResult install(MyVmManager vm, String pkg) {
        List<MyInstallAppResult> out = new ArrayList<>();
        vm.installApp(pkg, "", false, (id, started) -> Unit.INSTANCE, (id, progress) -> Unit.INSTANCE,
                (id, result) -> { out.add(result); return Unit.INSTANCE; }, DONE);
        return out.get(0);
    }

    @Test
    public void installLaunchThroughBridgeStopUninstall() {
        Application app = ApplicationProvider.getApplicationContext();
        String pkg = "com.example.notes";
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The package and its MAIN/LAUNCHER activity are registered so the manager can find the
        // package and resolve its launch intent.
        pm.installPackage(info);
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);

        MyVmManager vm = MyVmManager.Companion.getInstance();
        vm.attachContext(app);
        vm.initialize(app);
        // A package that is not installed on the host fails with STATUS_FAILURE_INVALID and gets
        // no user.
        assertEquals(InstallStatus.STATUS_FAILURE_INVALID, install(vm, "com.example.absent").getStatus());
        // Installing the same package again gives the next user id, 0 and then 1, and both copies
        // count as installed apps.
        assertEquals(0, install(vm, pkg).getUserId());
        MyInstallAppResult second = install(vm, pkg);
        assertEquals(InstallStatus.STATUS_SUCCESS, second.getStatus());
        assertEquals(1, second.getUserId());
        assertEquals(2, vm.getInstalledApps().size());

        // launching goes through BridgeActivity, which forwards the host app's launch intent
        assertTrue(vm.startApp(pkg, 1));
        // Running state is tracked per user, so only user 1's copy is running.
        assertTrue(vm.isRunning(pkg, 1));
        assertFalse(vm.isRunning(pkg, 0));
        ShadowApplication shadowApp = shadowOf(app);
        // startApp launched an activity from the application context, and the next started intent
        // is the bridge.
        Intent bridge = shadowApp.getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), bridge.getComponent().getClassName());
        // Creating the bridge with that intent makes it start the host's launcher activity and
        // finish itself straight away.
        ActivityController<BridgeActivity> controller = Robolectric.buildActivity(BridgeActivity.class, bridge).create();
        assertTrue(controller.get().isFinishing());
        assertEquals(main, shadowOf(controller.get()).getNextStartedActivity().getComponent());

        vm.stopApp(pkg, 1);
        assertFalse(vm.isRunning(pkg, 1));
        List<Boolean> removed = new ArrayList<>();
        // Uninstalling from user 0 calls the callback once with true, and leaves user 1's copy
        // installed.
        vm.uninstallApp(pkg, 0, ok -> { removed.add(ok); return Unit.INSTANCE; }, DONE);
        assertEquals(List.of(true), removed);
        assertFalse(vm.isInstalled(pkg, 0));
        assertTrue(vm.isInstalled(pkg, 1));
    }
}
