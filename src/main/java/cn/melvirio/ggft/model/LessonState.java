/*
 * Pairs a refresh state code with either a lesson id or an evaluation id.
 */
package cn.melvirio.ggft.model;

public class LessonState {

	public int state;// 状态：-1刷新所有数据、0刷新我的课程列表、1刷新课程信息、2刷新课程评价列表、3删除课程评价、4课程分享成功重新计算分享次数、5刷新分享给好友列表、6刷新分享给群组列表
	public String id;// 课程id或课程评价id

	public LessonState(int state, String id) {
		this.state = state;
		this.id = id;
	}
}
