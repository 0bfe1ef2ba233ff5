/*
 * Stores a chosen language and country in a private SharedPreferences file named after the package
 * plus _Language. It reads them back, falling back to the system's first locale, and applies the
 * stored language to a Context's resources. saveLocale writes the values and applyLocale reads
 * them when a context is built. restartWithLocale pairs a save with a process restart so that a
 * new process can pick the values up through applyLocale.
 */
package cn.torvorio.library_utils.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;


public class LocaleUtils {
    /**
     * Serves both as the key for the language and as the suffix of the preferences file name.
     */
    public static final String LANGUAGE_KEY = "Language";
    public static final String COUNTRY_KEY = "country";


    /**
     * 获取语言和地区 字符串
     */
    public static String getLocaleString(Context context, boolean hasCountry) {
        String language = getSavedLanguage(context);
        String country = getSavedCountry(context);
        if (TextUtils.isEmpty(language)) {
            // Language and country fall back on their own: a saved en with no saved country on a
            // zh-CN system gives en-CN.
            language = getSystemLanguageTag(false);
        }
        if (TextUtils.isEmpty(country)) {
            country = getSystemCountry();
        }
        if (hasCountry) {
            return language + "-" + country;
        } else {
            return language;
        }
    }

    /**
     * 获取当前存储的国家
     */
    public static String getSavedCountry(Context context) {
        // Returns an empty string when no country has been saved.
        Context appContext = context.getApplicationContext();

        if (appContext != null) {
            context = appContext;
        }
        String spName = context.getPackageName() + "_" + LANGUAGE_KEY;

        SharedPreferences preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return preferences.getString(COUNTRY_KEY, "");
    }

    /**
     * 获取当前存储的语言
     */
    public static String getSavedLanguage(Context context) {
        Context appContext = context.getApplicationContext();

        if (appContext != null) {
            context = appContext;
        }
        String spName = context.getPackageName() + "_" + LANGUAGE_KEY;

        SharedPreferences preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return preferences.getString(LANGUAGE_KEY, "");
    }

    public static String getSystemCountry() {
        LocaleList list = LocaleList.getDefault();
        // The first entry of the system's locale list; this is empty when that locale has no
        // country.
        return list.get(0).getCountry();
    }

    public static String getSystemLanguage() {
        return getSystemLanguageTag(false);
    }

    public static String getSystemLanguageTag(boolean hasCountry) {
        LocaleList list = LocaleList.getDefault();
        Locale locale = list.get(0);
        if (hasCountry) {
            return locale.getLanguage() + "-" + locale.getCountry();
        } else {
            return locale.getLanguage();

        }
    }

    /**
     * 重启生效
     */
    public static void restartWithLocale(Context context, Locale locale, Class cls) {
        saveLocale(context, locale);
        if (cls != null) {

            Intent intent = new Intent(context, cls);
            // Starts cls at the root of a fresh, cleared task and then kills this process; with a
            // null cls the locale is only saved.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 设置应用默认语言（立即生效)
     * 建议在 attachBaseContext 中使用
     */
    public static Context applyLocale(final Context context) {
        // Only the saved language code is used and the saved country is ignored; with nothing
        // saved, the JVM default is kept, which saveLocale may already have changed in this
        // process.
        String code = getSavedLanguage(context);
        Locale locale = null;
        if (TextUtils.isEmpty(code)) {
            locale = Locale.getDefault();
        } else {
            locale = new Locale(code);
            Locale.setDefault(locale);
        }
        // The passed context's resources are changed in place, and the returned context carries
        // the same configuration for attachBaseContext.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // 更新 Resources
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // 创建带新配置的 Context
        return context.createConfigurationContext(configuration);
    }

    /**
     * 是否为汉语环境
     */
    public static boolean isChineseLocale(Context context) {
        // Ignores the context and any saved language and checks only the system's first locale.
        String languageTag = getSystemLanguageTag(false);
        return languageTag.contains("zh");

    }

    /**
     * 存储本进程Locale
     */
    @SuppressLint("ApplySharedPref")
    public static void saveLocale(Context context, Locale locale) {

        Context appContext = context.getApplicationContext();

        if (appContext != null) {
            context = appContext;
        }
        final String SP_NAME = context.getPackageName() + "_" + LANGUAGE_KEY;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (locale == null) {
            // commit writes synchronously, so the values are stored before restartWithLocale kills
            // the process; a null locale clears both keys and leaves the JVM default alone.
            sp.edit().putString(LANGUAGE_KEY, "").commit();
            sp.edit().putString(COUNTRY_KEY, "").commit();
        } else {
            sp.edit().putString(LANGUAGE_KEY, locale.getLanguage()).commit();
            sp.edit().putString(COUNTRY_KEY, locale.getCountry()).commit();
            Locale.setDefault(locale);
        }

    }

}
