/*
 * Serializable promotion tier of id, a spreadBond string and a spreadName label.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class SpreadModel  implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String spreadBond;
    public String spreadName; // VIP代理推广 校园代理推广 城市代理推广 省级代理推广 全国总代推广
}
