/*
 * Stand-in for Blankj's utilcode FragmentUtils (com.blankj:utilcode 1.x for the support library, which
 * is not served): several fragments added to one container, one of them shown.
 */
package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static void add(FragmentManager fm, List<Fragment> adds, int containerId, int showIndex) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < adds.size(); i++) {
            Fragment fragment = adds.get(i);
            transaction.add(containerId, fragment, fragment.getClass().getName() + i);
            if (i != showIndex) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    public static void showHide(int showIndex, List<Fragment> fragments) {
        FragmentTransaction transaction = fragments.get(showIndex).getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == showIndex) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
