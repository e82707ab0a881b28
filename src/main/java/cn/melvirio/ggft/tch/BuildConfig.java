package cn.melvirio.ggft.tch;

/**
 * Automatically generated file. DO NOT MODIFY
 * 自动生成文件，请勿修改
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
