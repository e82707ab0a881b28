/*
 * Receives the lists a user main screen shows: teachers, students and album strings tagged with a
 * listType, evaluations tagged with an evaluateType, and groups, plus a callback when adding a
 * play count succeeds.
 */
package cn.melvirio.ggft.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.EvaluateList;
import cn.melvirio.ggft.bean.GroupList;
import cn.melvirio.ggft.bean.UserList;

import java.util.List;

public interface UserMainView extends IBaseView {

	void setTeacherList(int listType, List<UserList> list);

	void setStudentList(int listType, List<UserList> list);

	void setGroupList(List<GroupList> list);

	void setAlbumList(int listType, List<String> list);

	void setEvaluateList(int evaluateType, List<EvaluateList> list);

	void addPlayNumSuccess();

}
