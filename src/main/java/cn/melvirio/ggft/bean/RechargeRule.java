/*
 * Serializable recharge rule: a money range given as strings, plus its scale.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

public class RechargeRule  implements Serializable {

    private static final long serialVersionUID = 1L;

    public String beginMoney;
    public String endMoney;
    public String rechargeScale;

}
