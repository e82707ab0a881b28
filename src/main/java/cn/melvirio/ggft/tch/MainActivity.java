/*
 * Switches the main screen among four tab fragments in one container. setTabSelection records the
 * index and hides every fragment created so far. It then adds the chosen fragment if this is its
 * first selection, or shows it again and asks it to refresh through notifyData. The transaction is
 * committed allowing state loss. Fragments are created lazily and kept in fields, so each tab
 * reuses its instance on later selections.
 */
package cn.melvirio.ggft.tch;

import android.support.v4.app.FragmentTransaction;

import cn.melvirio.ggft.AbsMainActivity;
import cn.melvirio.ggft.tch.ui.first.FirstFragment;
import cn.melvirio.ggft.tch.ui.fourth.FourthFragment;
import cn.melvirio.ggft.tch.ui.second.SecondFragment;
import cn.melvirio.ggft.tch.ui.third.ThirdFragment;

public class MainActivity extends AbsMainActivity {

    private FirstFragment fragment1;
    private SecondFragment fragment2;
    private ThirdFragment fragment3;
    private FourthFragment fragment4;

    @Override
    protected void setTabSelection(int index) {
        // Stored before the switch, so an index outside 1 to 4 is still recorded; such a value
        // just leaves every created fragment hidden.
        this.index = index;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 1:
                if (fragment1 == null) {
                    fragment1 = new FirstFragment();
                    transaction.add(R.id.fl_main_fragment, fragment1);
                } else {
                    transaction.show(fragment1);
                    // notifyData runs only on re-selection; a newly added fragment gets no such
                    // call.
                    fragment1.notifyData();
                }
                break;
            case 2:
                if (fragment2 == null) {
                    fragment2 = new SecondFragment();
                    transaction.add(R.id.fl_main_fragment, fragment2);
                } else {
                    transaction.show(fragment2);
                    fragment2.notifyData();
                }
                break;
            case 3:
                if (fragment3 == null) {
                    fragment3 = new ThirdFragment();
                    transaction.add(R.id.fl_main_fragment, fragment3);
                } else {
                    transaction.show(fragment3);
                    fragment3.notifyData();
                }
                break;
            case 4:
                if (fragment4 == null) {
                    fragment4 = new FourthFragment();
                    transaction.add(R.id.fl_main_fragment, fragment4);
                } else {
                    transaction.show(fragment4);
                    fragment4.notifyData();
                }
                break;
        }
        // Lets the switch go through even after the activity's state has been saved, though that
        // change is then not part of the saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void hideFragments(FragmentTransaction transaction) {
        // Null fields are skipped, so a tab never selected needs no fragment; a null transaction
        // hides nothing.
        if (transaction != null) {
            if (fragment1 != null) {
                transaction.hide(fragment1);
            }
            if (fragment2 != null) {
                transaction.hide(fragment2);
            }
            if (fragment3 != null) {
                transaction.hide(fragment3);
            }
            if (fragment4 != null) {
                transaction.hide(fragment4);
            }
        }
    }

}
