/*
 * Makes ApplyTeacherActivity available under this package's class name without adding any
 * behaviour.
 */
package cn.melvirio.ggft.tch.ui.first.activity;

import cn.melvirio.ggft.activity.ApplyTeacherActivity;

public class CertificationSwitchActivity extends ApplyTeacherActivity {}
