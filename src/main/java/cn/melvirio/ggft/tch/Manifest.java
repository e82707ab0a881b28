package cn.melvirio.ggft.tch;

/**
 * Automatically generated file. DO NOT MODIFY
 * 自动生成文件，请勿修改
 */
public final class Manifest {
  public static final class permission {
    /**
     * Each custom permission name is prefixed with the app package.
     */
    public static final String CALL="cn.melvirio.ggft.tch.CALL";
    public static final String JPUSH_MESSAGE="cn.melvirio.ggft.tch.permission.JPUSH_MESSAGE";
  }
}
