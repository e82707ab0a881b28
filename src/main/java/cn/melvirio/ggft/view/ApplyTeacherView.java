/*
 * Callbacks a teacher-application screen implements to receive school, user country, lesson
 * language and mother tongue lists, on top of the base view contract.
 */
package cn.melvirio.ggft.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.bean.LessonLanguage;
import cn.melvirio.ggft.bean.MotherTongue;
import cn.melvirio.ggft.bean.UserCountry;
import cn.melvirio.ggft.bean.UserSchoolList;

import java.util.List;

public interface ApplyTeacherView extends IBaseView {

	void setSchoolList(List<UserSchoolList> school);

	void setUserCountry(List<UserCountry> country);

	void setLessonLanguage(List<LessonLanguage> language);

	void setMotherTongue(List<MotherTongue> language);
}
