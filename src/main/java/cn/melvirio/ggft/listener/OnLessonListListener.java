/*
 * Callback contract for lesson list rows: click, delete and evaluate actions each receive the row
 * position and its item.
 */
package cn.melvirio.ggft.listener;

import cn.melvirio.ggft.bean.LessonList;

public interface OnLessonListListener {

    void onItemClick(int position, LessonList item);

    void onItemDelete(int position, LessonList item);

    void onItemEvaluate(int position, LessonList item);
}
