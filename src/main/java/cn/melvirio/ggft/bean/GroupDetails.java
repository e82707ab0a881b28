package cn.melvirio.ggft.bean;

import java.io.Serializable;
import java.util.List;

// 群组详情
public class GroupDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String tencentId;
	public String groupName;
	public String groupHeadImage;
	public String groupIntro;
	public String groupNotice;
	public String groupQrIamge;
	// NeedPermission 需要验证
	public String groupAudit;
	// 我在群中的身份: 1 群主, Admin 管理员, 空 非成员
	public String type;
	// Discard 消息免打扰
	public String is_msg;
	public List<GroupMemberList> MemberList;

}
