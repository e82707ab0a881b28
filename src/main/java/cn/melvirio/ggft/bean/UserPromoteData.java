/*
 * Serializable promotion summary; getPromoteLevel maps its grade label to a numeric tier.
 */
package cn.melvirio.ggft.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserPromoteData   implements Serializable {
    private static final long serialVersionUID = 1L;

    public String invite_code; // 邀请码
    public String grade; // 级别
    public String spread_money; // 总收益

    // VIP代理推广 校园代理推广 城市代理推广 省级代理推广 全国总代推广
    public int getPromoteLevel() {
        // Stays -1 for a null grade or for any label outside the five. Independent ifs work here
        // because the labels differ, so at most one matches. Example: "城市代理推广" gives 2.
        int promoteLevel = -1;
        if (TextUtils.equals(grade, "全国总代推广")) {
            promoteLevel = 4;
        }
        if (TextUtils.equals(grade, "省级代理推广")) {
            promoteLevel = 3;
        }
        if (TextUtils.equals(grade, "城市代理推广")) {
            promoteLevel = 2;
        }
        if (TextUtils.equals(grade, "校园代理推广")) {
            promoteLevel = 1;
        }
        if (TextUtils.equals(grade, "VIP代理推广")) {
            promoteLevel = 0;
        }
        return promoteLevel;
    }
}
