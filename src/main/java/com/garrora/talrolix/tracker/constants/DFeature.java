package com.garrora.talrolix.tracker.constants;

/**
 * @Description: 各业务线（ump 和 tms）的 feature 取值
 */
public class DFeature {

    // TMS
    // 公约
    public static final String TMS_CONTRACT = "contract";
    public static final String TMS_CLUB = "club";
    // 练习
    public static final String TMS_TRAIN = "train";
    // 课程
    public static final String TMS_LESSON = "lesson";
    // 消息
    public static final String TMS_MESSAGE = "msg";
    public static final String TMS_USER = "user";


    //UMP
    //咨询
    public static final String UMP_CONSULTATION = "consultation";
    /**
     * UMP_USER and TMS_USER share the value "user", so a "user" feature alone does not tell the
     * two business lines apart.
     */
    public static final String UMP_USER = "user";
    public static final String UMP_KNOWLEDGE = "knowledge";


}
