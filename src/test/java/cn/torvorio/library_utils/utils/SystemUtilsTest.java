/*
 * Tests package, permission, process, device and locale helpers against Robolectric's shadow
 * system services. The first test installs a fake package with a launcher activity, then looks it
 * up, launches it and toggles a component of this app. The second fakes build fields, phone state
 * and the overlay setting. The third saves a locale, reads it back and applies it, restoring the
 * JVM default afterwards.
 */
package cn.torvorio.library_utils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Locale;

import cn.torvorio.library_utils.service.MyLifecycleService;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void packagesAreFoundLaunchedAndToggled() throws Exception {
        // The fake package gets a version name and asks for the camera permission, so the version
        // lookup and the requested-permission check have data.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionName = "8.0";
        weChat.requestedPermissions = new String[]{Manifest.permission.CAMERA};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ComponentName main = new ComponentName("com.tencent.mm", "com.tencent.mm.Main");
        // The activity needs a MAIN/LAUNCHER filter for launchApp to resolve a launch intent for
        // the package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // Only the WeChat package name is installed, so the QQ check fails.
        assertTrue(PackageUtils.isWeChatInstalled(app) && !PackageUtils.isQQInstalled(app));
        assertEquals("8.0", PackageUtils.getVersionName(app, "com.tencent.mm"));
        assertTrue(PermissionUtils.isPermissionRequested(app, "com.tencent.mm", Manifest.permission.CAMERA));
        // Requested by the other package is not the same as granted to this app, which never
        // received the camera permission.
        assertFalse(PermissionUtils.hasPermission(app, Manifest.permission.CAMERA));
        PackageUtils.launchApp(app, "com.tencent.mm");
        // The launch is recorded by the shadow application rather than started, so the next
        // started intent shows which package it targeted.
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        PackageUtils.toggleComponent(app, MyLifecycleService.class);
        // Toggling from the default state gives DISABLED, and enableComponent then returns the
        // component to DEFAULT, not ENABLED.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, MyLifecycleService.class)));
        PackageUtils.enableComponent(app, MyLifecycleService.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, MyLifecycleService.class)));
    }

    @Test
    public void processDeviceAndPermissionChecks() {
        // The test runs in a single process, so it counts as the main process and that process is
        // running.
        assertTrue(ProcessUtils.isMainProcess(app) && ProcessUtils.isMainProcessRunning(app));
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("sdk_phone");
        // The device name joins the manufacturer and the model with one space.
        assertEquals("Acme sdk_phone", DeviceUtils.getDeviceName());
        // The model sdk_phone is enough for the build-based emulator check.
        assertTrue(DeviceUtils.isEmulatorByBuild());
        // Without phone-state permission or a subscriber id, no carrier name is found.
        assertNull(DeviceUtils.getCarrierName(app));
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setReadPhoneStatePermission(false);
        // With the permission denied, the device-id check returns false instead of throwing.
        assertFalse(DeviceUtils.isEmulatorByDeviceId(app));
        phone.setReadPhoneStatePermission(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The subscriber id's leading country and network code is mapped to the carrier name
        // asserted next.
        phone.setSubscriberId("460011234567890");
        assertEquals("中国联通", DeviceUtils.getCarrierName(app));
        // The overlay check follows the value set on the Settings shadow.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(PermissionUtils.hasOverlayPermission(app));
    }

    @Test
    public void savedLocaleIsReadBackAndApplied() {
        // The default locale is saved and restored in finally so a locale applied here does not
        // leak into other tests.
        Locale before = Locale.getDefault();
        try {
            LocaleUtils.saveLocale(app, Locale.SIMPLIFIED_CHINESE);
            // With true, the result is language and country joined by a hyphen.
            assertEquals("zh-CN", LocaleUtils.getLocaleString(app, true));
            // applyLocale returns a context whose configuration lists the saved locale first.
            assertEquals("zh", LocaleUtils.applyLocale(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
            // Saving null clears the saved language, which then reads as an empty string.
            LocaleUtils.saveLocale(app, null);
            assertEquals("", LocaleUtils.getSavedLanguage(app));
        } finally {
            Locale.setDefault(before);
        }
    }
}
