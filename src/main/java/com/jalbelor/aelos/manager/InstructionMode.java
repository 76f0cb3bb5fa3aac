/*
 * Holds command strings as static hex constants in two groups: two-character device codes, and
 * longer UI orders of sixteen or eighteen hex characters.
 */
package com.jalbelor.aelos.manager;

public class InstructionMode {

    /******************设备指令*************************/
    public final static String WAIT_INSTRUCTION = "da";//等待指令

    public final static String OFFLINE_MODE_INSTRUCTION = "cc";//离线模式指令

    public final static String LEFT_TURN_INSTRUCTION = "d5";//左转指令

    public final static String RIGHT_TURN_INSTRUCTION = "d6";//右转指令

    public final static String GO_ONLINE_INSTRUCTION = "83";//返回在线模式

    public final static String TUMBLER_MODE_COMMAND = "db";//翻转模式命令

    public final static String LEFT_COMMAND = "d3";//向左转传送命令

    public final static String RIGHT_COMMAND = "d4";//向右转传送命令

    public final static String NORMAL_FORWARD_COMMAND = "d1";//普通前进命令

    public final static String NORMAL_BACK_COMMAND = "d2";//普通后退命令

    public final static String FAST_FORWARD_COMMAND = "d7";//快速前进命令

    public final static String FAST_BACK_COMMAND = "d8";//快速后退命令

    /******************UI指令*****************************/
    public final static String EXIT_ON_LINE_MODE = "ff00000000010000cc";//切换到离线模式

    /**
     * Every sixteen-character order but DELETE_ROBOT_ORDER is one leading byte followed by zeros.
     */
    public final static String SYNCHRONIZE_DIRS = "9000000000000000";//同步目录指令

    public final static String REQUEST_DOWNLOAD_ORDER = "8400000000000000";//机器人请求下载指令

    public final static String RECEIVE_DOWNLOAD_ORDER = "8500000000000000";//下载就绪指令

    public final static String ROBOT_BUSY_ORDER = "8800000000000000";//机器人忙指令

    public final static String ROBOT_DOWNLOAD_SUCCESS_ORDER = "8700000000000000";//机器人下载成功指令

    /**
     * This order and EXIT_ON_LINE_MODE share one sixteen-character prefix; their last bytes equal
     * GO_ONLINE_INSTRUCTION and OFFLINE_MODE_INSTRUCTION respectively.
     */
    public final static String ROBOT_REUTUN_GOONLINE_ORDER = "ff0000000001000083";//机器人返回在线模式

    public final static String ORDER_ADD_STATUS = "a400000000000000";

    /**
     * Unlike the other sixteen-character orders, this one also carries the nonzero byte 0f, in
     * sixth position.
     */
    public final static String DELETE_ROBOT_ORDER = "b6000000000f0000";//删除舵机指令


}
