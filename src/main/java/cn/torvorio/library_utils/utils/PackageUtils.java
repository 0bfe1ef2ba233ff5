/*
 * Wraps PackageManager queries and intents for installed packages: version, name, icon, metadata,
 * permission and signature lookups, filtered app lists, checks for installed or system apps,
 * starting apps, components or an APK install, and enabling or disabling this app's own
 * components. Each method calls the manager from the given context directly and keeps no state.
 * Lookups usually catch NameNotFoundException or other exceptions and return null, false, -1 or an
 * empty list instead of throwing. getLiveActivities instead reads framework-private fields through
 * reflection to collect the activities the process holds.
 */
package cn.torvorio.library_utils.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PackageUtils {
	/**
	 * 应用列表 - 所有
	 */
	public static final int FILTER_ALL = 0;
	/**
	 * 应用列表 - 系统应用
	 */
	public static final int FILTER_SYSTEM = 1;
	/**
	 * 应用列表 - 用户应用
	 */
	public static final int FILTER_USER = 2;
	/**
	 * 应用列表 - 更新应用
	 */
	public static final int FILTER_UPDATED = 3;
	/**
	 * 应用列表 - 安装在外部存储的应用
	 */
	public static final int FILTER_EXTERNAL_STORAGE = 4;
	/**
	 * 分隔线
	 */
	public static final String SEPARATOR_LINE = "==========";

	/**
	 * Default or enabled becomes disabled and disabled returns to default; any other state also
	 * ends as default because state starts there. DONT_KILL_APP keeps the running process alive
	 * while the setting changes.
	 */
	@Deprecated
	public static void toggleComponent(Context context, Class<?> clz) {
		int state = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
		PackageManager pm = context.getPackageManager();
		ComponentName cn = new ComponentName(context, clz);
		int flag = pm.getComponentEnabledSetting(cn);
		switch (flag) {
			case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
			case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
				state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
				break;
			case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
				//已禁用的恢复为默认状态
				state = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
				break;
			default:
				break;
		}
		pm.setComponentEnabledSetting(cn, state, PackageManager.DONT_KILL_APP);

	}

	/**
	 * Returns an empty list, never null, when the package is unknown or declares no activities.
	 */
	public static List<ActivityInfo> getActivities(Context context, String pkgName) {
		List<ActivityInfo> activityInfos = new ArrayList<>();
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;

		try {
			packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo != null && packageInfo.activities != null)
			activityInfos.addAll(Arrays.asList(packageInfo.activities));

		return activityInfos;
	}

	/**
	 * Null when no activity with that package and class is found.
	 */
	@Nullable
	public static Drawable getActivityIcon(Context context, String pkgName, String clsName) {

		PackageManager packageManager = context.getPackageManager();

		Drawable drawable = null;
		try {
			drawable = packageManager.getActivityIcon(new ComponentName(pkgName, clsName));
		} catch (PackageManager.NameNotFoundException e) {

		}

		return drawable;
	}

	@Nullable
	@SuppressLint("WrongConstant")
	public static ActivityInfo getActivityInfo(Context context, String pkgName, String clsName) {
		ActivityInfo activityInfo = null;
		PackageManager packageManager = context.getPackageManager();

		try {
			// MATCH_ALL widens the lookup beyond the default matching; any failure, including an
			// unknown component, yields null.
			activityInfo = packageManager.getActivityInfo(new ComponentName(pkgName, clsName), PackageManager.MATCH_ALL);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return activityInfo;
	}

	public static Drawable getAppIcon(Context context, String packageName) {
		try {
			// The icon comes from the application info rather than a single activity, and an
			// unknown package gives null.
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
			return applicationInfo.loadIcon(context.getPackageManager());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Null when the package is not found.
	 */
	@Nullable
	public static String getAppName(Context context, String packageName) {
		String appName = null;
		PackageManager packageManager = context.getPackageManager();

		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			appName = packageManager.getApplicationLabel(applicationInfo).toString();
		} catch (PackageManager.NameNotFoundException ignored) {

		}

		return appName;
	}

	/**
	 * Null for an unknown package; the manager also gives null when a package requests no
	 * permissions.
	 */
	public static String[] getRequestedPermissions(Context context, String packageName) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			return packageInfo.requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Tries the GET_SIGNATURES field first and falls back to the signing-certificate signers only
	 * when that gave null. All signers' char strings are joined with no separator; if both lookups
	 * failed, the loop over null throws and the method returns null.
	 */
	public static String getSignatureString(Context context, String packageName) {
		Signature[] signatures = null;

		try {
			signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
		} catch (Exception ignored) {
		}
		if (signatures == null) {
			try {
				signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
			} catch (Exception ignored) {
			}
		}
		try {
			StringBuilder builder = new StringBuilder();
			for (Signature signature : signatures) {
				builder.append(signature.toCharsString());
			}
			return builder.toString();
		} catch (Exception ignored) {
			return null;
		}
	}

	public static String getMetaData(Context context, String aParamName) {
		return getMetaDataString(context, context.getPackageName(), aParamName);
	}

	/**
	 * Version of the calling app's own package, or -1 when the lookup fails.
	 */
	public static long getCurrentVersionCode(final Context context) {
		return getVersionCode(context, context.getPackageName());
	}

	public static String getCurrentVersionName(final Context context) {
		return getVersionName(context, context.getPackageName());
	}

	/**
	 * 获取已安装应用列表
	 *
	 * @param context 上下文对象
	 * @param type    应用类型
	 * @return 已安装应用列表
	 */
	public static List<ApplicationInfo> getInstalledApps(Context context, @IntRange(from = FILTER_ALL, to = FILTER_EXTERNAL_STORAGE) int type) {
		// FILTER_ALL returns the manager's list as is; other filters copy matching entries into a
		// new list, and an unrecognized type returns that list empty.
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> list = new ArrayList<>();
		List<ApplicationInfo> applicationInfoList = packageManager.getInstalledApplications(0);
		switch (type) {
			case FILTER_ALL:
				return applicationInfoList;
			case FILTER_SYSTEM:
				//系统应用
				for (ApplicationInfo applicationInfo : applicationInfoList) {
					if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						list.add(applicationInfo);
					}
				}
				break;
			case FILTER_USER:
				//用户应用，不包含更新系统应用
				for (ApplicationInfo applicationInfo : applicationInfoList) {
					// flags & FLAG_SYSTEM is either 0 or FLAG_SYSTEM, so <= 0 keeps exactly the
					// apps without the system flag.
					if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
						list.add(applicationInfo);
					}
				}
				break;
			case FILTER_UPDATED:
				//更新的系统应用
				for (ApplicationInfo applicationInfo : applicationInfoList) {
					if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
						list.add(applicationInfo);
					}
				}
				break;
			case FILTER_EXTERNAL_STORAGE:
				//安装在外部存储的应用
				for (ApplicationInfo applicationInfo : applicationInfoList) {
					if ((applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
						list.add(applicationInfo);
					}
				}
				break;
		}
		return list;
	}

	/**
	 * Null for a null context or key, an unknown package, no metadata bundle, or a key that does
	 * not hold a string.
	 */
	public static String getMetaDataString(Context context, String packageName, String aParamName) {
		String result = null;
		try {
			if (context == null) {
				return null;
			}
			if (aParamName == null) {
				return null;
			}
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				result = appInfo.metaData.getString(aParamName);
			}

		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	@Deprecated
	public static String getCurrentSignature(final Context context) {
		return getSignatureString(context, context.getPackageName());
	}

	/**
	 * Reads the int versionCode first; only if that lookup throws does it try getLongVersionCode
	 * on SDK P or later, so -1 means both failed or the fallback did not apply.
	 */
	public static long getVersionCode(Context context, String packageName) {
		long versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Exception ignored) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					versionCode = context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionCode;
	}

	/**
	 * Null when the package is not found or has no version name.
	 */
	public static String getVersionName(Context context, String packageName) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		String name = null;
		if (info != null) {
			name = info.versionName;
		}
		return name;
	}

	/**
	 * Walks Application.mLoadedApk, then its mActivityThread, then that object's mActivities map,
	 * and reads each record's activity field. Any missing field or access failure stops the walk,
	 * so the list holds only the activities read before it and is empty, never null, on early
	 * failure.
	 */
	public static List<Activity> getLiveActivities(Application application) {
		List<Activity> result = new ArrayList<>();
		try {

			//开始利用反射获取
			Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
			loadedApkField.setAccessible(true);
			Object loadedApk = loadedApkField.get(application);
			Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
			activityThreadField.setAccessible(true);
			Object activityThread = activityThreadField.get(loadedApk);
			Field activitiesField = activityThread.getClass().getDeclaredField("mActivities");
			activitiesField.setAccessible(true);
			Object activities = activitiesField.get(activityThread);

			if (activities instanceof Map) {
				Map<Object, Object> activityRecords = (Map<Object, Object>) activities;

				for (Map.Entry<Object, Object> entry : activityRecords.entrySet()) {
					Object value = entry.getValue();
					Class<?> activityRecordCls = value.getClass();

					Field field = activityRecordCls.getDeclaredField("activity");
					field.setAccessible(true);
					result.add((Activity) field.get(value));

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * disable a component of the application, if exists.
	 */
	@Deprecated
	public static void disableComponent(Context context, Class<?> clz) {
		// 0 marks no change here; only a default or enabled component is written as disabled, so
		// an already disabled one is left alone.
		int state = 0;
		PackageManager pm = context.getPackageManager();
		ComponentName cn = new ComponentName(context, clz);
		int flag = pm.getComponentEnabledSetting(cn);
		switch (flag) {
			case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
			case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
				state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
				break;
			default:
				break;
		}
		if (state != 0)
			pm.setComponentEnabledSetting(cn, state, PackageManager.DONT_KILL_APP);
	}

	/**
	 * Install.
	 *
	 * @param context  the context.
	 * @param filePath The file path.
	 */
	public static void installApk(Context context, String filePath) {
		try {
			File file = new File(filePath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The authority is the package name plus ".FileProvider", so a FileProvider with that
			// authority and a path covering the file must be declared; otherwise getUriForFile
			// throws and the error is only printed.
			Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);

			// Grants the receiving installer read access to the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean isAlipayInstalled(Context context) {
		return isAppInstalled(context, "com.eg.android.AlipayGphone");
	}

	/**
	 * A null or empty name gives false. Otherwise a direct lookup decides; if it throws, as for an
	 * unknown package, the full installed list is scanned for an exact name match as a second
	 * chance.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			if (TextUtils.isEmpty(packageName)) {
				return false;
			}
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return info != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
			if (pinfo != null) {
				for (int i = 0; i < pinfo.size(); i++) {
					String pn = pinfo.get(i).packageName;
					if (pn.equals(packageName)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isQQInstalled(Context context) {
		return isAppInstalled(context, "com.tencent.mobileqq");
	}

	/**
	 * False for a null context, a null or empty name, or an unknown package; FLAG_SYSTEM is a
	 * positive bit, so > 0 tests it.
	 */
	public static boolean isSystemApp(Context pContext, String pPackageName) {
		if (null == pContext) {
			return false;
		}
		PackageManager pPackageManager = pContext.getPackageManager();
		if (pPackageManager == null || pPackageName == null || pPackageName.length() == 0) {
			return false;
		}
		try {
			ApplicationInfo pApplicationInfo = pPackageManager.getApplicationInfo(pPackageName, 0);
			return (pApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isWeChatInstalled(Context context) {
		return isAppInstalled(context, "com.tencent.mm");
	}

	/**
	 * Does nothing when the package has no launch intent, such as an app without a launcher
	 * activity or one not installed.
	 */
	public static void launchApp(Context context, String packageName) {
		Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launchIntentForPackage != null) {
			context.startActivity(launchIntentForPackage);
		}
	}

	/**
	 * restore a component of the application to its default state, if it is disabled.
	 */
	@Deprecated
	public static void enableComponent(Context context, Class<?> clz) {
		PackageManager pm = context.getPackageManager();
		ComponentName cn = new ComponentName(context, clz);
		// Writes default only from a disabled state, leaving default and enabled untouched, the
		// reverse of disableComponent.
		int flag = pm.getComponentEnabledSetting(cn);
		if (flag != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && flag != PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
			pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
	}

	/**
	 * NEW_TASK lets a non-activity context start the activity; true only means startActivity
	 * returned, and any exception, such as a missing or unexported activity, gives false.
	 */
	public static boolean startComponent(Context context, String pkgName, String clsName) {
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(pkgName, clsName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
