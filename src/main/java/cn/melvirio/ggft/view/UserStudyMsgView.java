/*
 * Receives a StudyMsg, a lesson list and an evaluation list; the evaluation setter also takes a
 * listType.
 */
package cn.melvirio.ggft.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.EvaluateList;
import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.bean.StudyMsg;

import java.util.List;

public interface UserStudyMsgView extends IBaseView {

	void setStudyMsg(StudyMsg msg);

	void setLessonList(List<LessonList> list);

	void setEvaluateList(int listType, List<EvaluateList> list);
}
