/*
 * Pull-to-refresh contract for a friend circle screen: it receives talk and praise lists, plus
 * success callbacks for adding a talk, a reply and a praise, the last carrying an isAdd flag.
 */
package cn.melvirio.ggft.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.ggft.bean.FriendCirclePraiseList;
import cn.melvirio.ggft.bean.FriendCircleTalkList;

import java.util.List;

public interface FriendCircleView extends IPullToRefreshView {

	void setTalkList(List<FriendCircleTalkList> talk);

	void setPraiseList(List<FriendCirclePraiseList> praise);

	void addTalkSuccess(String content);

	void addReplySuccess(String replyId, String replyName, String replyContent);

	void addPraiseSuccess(String praiseId, boolean isAdd, String praiseName);
}
