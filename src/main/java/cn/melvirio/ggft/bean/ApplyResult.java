package cn.melvirio.ggft.bean;

import java.io.Serializable;

// 入驻申请状态: -1 未申请, 0 审核中, 1 通过, 2 未通过
public class ApplyResult implements Serializable {

	private static final long serialVersionUID = 1L;
	public int HwjSysTeacherApply;
	public int LanguagePartnerApply;

}
