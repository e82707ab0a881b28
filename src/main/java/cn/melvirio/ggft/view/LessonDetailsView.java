/*
 * Receives the data of a lesson details screen: the LessonDetails object and lists of teachers,
 * students, evaluations, lessons and video lessons; the student and evaluation setters also take a
 * separate count, num.
 */
package cn.melvirio.ggft.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.EvaluateList;
import cn.melvirio.ggft.bean.LessonDetails;
import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.bean.UserList;
import cn.melvirio.ggft.bean.VideoLessonList;

import java.util.List;

public interface LessonDetailsView extends IBaseView {

	void setLessonDetails(LessonDetails lesson);

	void setTeacherList(List<UserList> list);

	void setStudentList(int num, List<UserList> list);

	void setEvaluateList(int num, List<EvaluateList> list);

	void setLessonList(List<LessonList> list);

	void setVideoLessonList(List<VideoLessonList> list);

}
