/*
 * Shows one member's study profile (native and target language, level, course direction and
 * learning goals) and the lessons they follow. `initData` asks the presenter for both for
 * `memberId`. The answers arrive through `setStudyMsg` and `setLessonList`, and each callback
 * writes only its own views. `type` and `memberId` survive re-creation through the arguments, the
 * same way as on the main profile tab.
 */
package cn.melvirio.ggft.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.LessonListAdapter;
import cn.melvirio.ggft.base.AbsBaseFragment;
import cn.melvirio.ggft.bean.EvaluateList;
import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.bean.StudyMsg;
import cn.melvirio.ggft.presenter.UserStudyMsgPresenter;
import cn.melvirio.ggft.view.UserStudyMsgView;

import java.util.List;

public class UserStudyMsgFragment extends AbsBaseFragment<UserStudyMsgPresenter> implements UserStudyMsgView {

    private int type;
    private String memberId;
    private TextView tv_study_mother_tongue;
    private TextView tv_study_want;
    private TextView tv_study_level;
    private TextView tv_study_direction;
    private TextView tv_study_purpose;
    private RecyclerView rv_lesson;

    public UserStudyMsgFragment() {
    }

    /**
     * `type` and `memberId` are stored both in the fields and in the arguments, so `initArguments`
     * can restore them after re-creation.
     */
    public UserStudyMsgFragment(int type, String id, String memberId) {
        this.type = type;
        this.memberId = memberId;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("memberId", memberId);
        setArguments(arguments);
    }

    /**
     * The system re-creates this fragment through the no-argument constructor; type and memberId
     * come back from the arguments.
     */
    @Override
    public void initArguments(Bundle arguments) {
        type = arguments.getInt("type");
        memberId = arguments.getString("memberId");
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_study_msg, null);
    }

    @Override
    public void initView(View view) {
        tv_study_mother_tongue = (TextView) view.findViewById(R.id.tv_study_mother_tongue);
        tv_study_want = (TextView) view.findViewById(R.id.tv_study_want);
        tv_study_level = (TextView) view.findViewById(R.id.tv_study_level);
        tv_study_direction = (TextView) view.findViewById(R.id.tv_study_direction);
        tv_study_purpose = (TextView) view.findViewById(R.id.tv_study_purpose);
        rv_lesson = (RecyclerView) view.findViewById(R.id.rv_lesson);
        // The layout manager is set once here, so `setLessonList` only has to attach an adapter.
        rv_lesson.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public UserStudyMsgPresenter initPresenter() {
        return new UserStudyMsgPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // The two requests do not depend on each other, and their callbacks touch different views,
        // so the order of arrival does not matter.
        mPresenter.getStudyMsg(memberId);
        mPresenter.getLessonList(memberId);
    }

    @Override
    public void setStudyMsg(StudyMsg msg) {
        // A null `msg` leaves every field as it was. A null nested object blanks only its own
        // field, because `setText(null)` shows empty text.
        if (msg != null) {
            tv_study_mother_tongue.setText(msg.sysLanguage1 == null ? null : msg.sysLanguage1.languageName);
            tv_study_want.setText(msg.sysLanguage2 == null ? null : msg.sysLanguage2.languageName);
            tv_study_level.setText(msg.memberGrade == null ? null : msg.memberGrade.label);
            tv_study_direction.setText(msg.sysCourseCategory == null ? null : msg.sysCourseCategory.name);
            tv_study_purpose.setText(msg.learningGoals);
        }
    }

    @Override
    public void setLessonList(List<LessonList> datas) {
        // A null or empty lesson list keeps any adapter already attached.
        if (datas != null && datas.size() > 0) {
            rv_lesson.setAdapter(new LessonListAdapter(R.layout.item_lesson_list, datas, 0));
        }
    }

    @Override
    public void setEvaluateList(int evaluate_num, List<EvaluateList> datas) {

    }

}
