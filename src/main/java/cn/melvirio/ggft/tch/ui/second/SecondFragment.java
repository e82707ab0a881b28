/*
 * Reuses the shared message list unchanged, adding nothing of its own.
 */
package cn.melvirio.ggft.tch.ui.second;

import cn.melvirio.ggft.fragment.MessageListFragment;

public class SecondFragment extends MessageListFragment {
}
