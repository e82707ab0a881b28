/*
 * UserInfo subtype that adds no fields, so it inherits saveUserInfo and every field.
 */
package cn.melvirio.ggft.bean;

public class StudyMsg extends UserInfo {

    private static final long serialVersionUID = 1L;
}
