/*
 * Shows one fragment in a container and hides the others, reusing fragments it added earlier
 * instead of adding them again. The tags list remembers every tag that led to an add in
 * showFragment. Each call looks those tags up in the given FragmentManager, so the same switcher
 * should be used with the same manager. All shows, hides and the add go into one transaction,
 * committed at the end.
 */
package cn.torvorio.library_utils.view_helper;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentSwitcher {

    public final List<String> tags = new ArrayList<>();

    /**
     * Returns the live list, so changes made by the caller affect later lookups.
     */
    public List<String> getTags() {
        return tags;
    }

    //android:support:fragments：这是用来保存fragment的容器，为了fragment重建的时候恢复页面数据。这里将其清除
    public void clearSavedFragments(Bundle savedInstanceState) {
        // Any exception, such as one from a null bundle, is swallowed.
        try {
            savedInstanceState.putParcelable("android:support:fragments", null);
        } catch (Exception exception) {
        }
    }

    /**
     * 显示某个页面
     */
    public void showFragment(FragmentManager fragmentManager, Fragment fragment, @IdRes int id, String tag) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean alreadyAdded = false;//是否重复添加
        for (int i = 0; i < tags.size(); i++) {
            // Tags whose fragment the manager no longer holds are skipped, neither shown nor
            // hidden.
            Fragment taggedFragment = fragmentManager.findFragmentByTag(tags.get(i));
            if (taggedFragment != null) {
                if (tags.get(i).equals(tag)) {//要加载的Fragment包含在缓存中
                    if (taggedFragment.isAdded()) {//要加载的 taggedFragment 是否已经添加
                        if (taggedFragment.isHidden()) {//是否是隐藏
                            transaction.show(taggedFragment);//使隐藏的Fragment显示
                        }
                        // When the tag is found, the passed fragment object is not used; the one
                        // already in the manager is shown.
                        alreadyAdded = true;//不重复添加
                    }
                } else {
                    if (taggedFragment.isAdded()) {
                        transaction.hide(taggedFragment);//隐藏所有其它不是要显示的 taggedFragment
                    }
                }
            }
        }
        // A known tag whose fragment is no longer added is added again, and its tag is appended to
        // the list once more.
        if (!alreadyAdded) {//要显示的 Fragment 尚未 isAdded()
            transaction.add(id, fragment, tag);//添加Layout容器 和 要显示的Fragment
            tags.add(tag);//添加要显示的 Fragment的tag
        }
        transaction.commit();
    }
}
