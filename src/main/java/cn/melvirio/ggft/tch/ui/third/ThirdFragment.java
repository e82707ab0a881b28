/*
 * Reuses the shared friend-circle screen unchanged, with no added members.
 */
package cn.melvirio.ggft.tch.ui.third;

import cn.melvirio.ggft.fragment.FriendCircleFragment;

public class ThirdFragment extends FriendCircleFragment {
}
