/*
 * Serializable coupon entry holding a couponId and a name string.
 */
package cn.melvirio.ggft.bean;

import java.io.Serializable;

// CouponList
public class UserCouponList   implements Serializable {
    private static final long serialVersionUID = 1L;

    public String couponId;
    public String name;

}
