/*
 * Shared constants with no logic: key names for saved settings, profile, health reminder and
 * memory-slot values, the Bluetooth service and characteristic UUIDs, fixed hex command strings
 * for desk control keys, and a URL prefix for public access. Other code reads these static fields
 * directly. Because none of them is final, reassigning one anywhere changes the value every reader
 * sees.
 */
package norbevik.www.atdesk.app;

public class MainApp {
    //用来保存最后登录设备
    public static String SP_LATEST_DEVICE_NAME="SP_LATEST_DEVICE_NAME ";//设备名字
    /**
     * Both device key values end with a space, and the MAC key's value does not match its field
     * name. Saved entries are therefore found again only through these constants, never through a
     * retyped literal.
     */
    public static String SP_LATEST_DEVICE_MAC="SP_LATEST_DEVICE_NAME_MAC ";//Mac

    public static String SP_CM_INCH_SAVE = "SP_CM_INCH_SAVE";//是否选择厘米存储
    public static String SP_BLE_USER_NAME="SP_BLE_USER_NAME";//当前用户名字
    public static String CURRENT_LANGUAGE="CURRENT_LANGUAGE";//app语言
    public static String INFO_USER="INFO_USER";//信息设置基本信息
    public static String INFO_AGE="INFO_AGE";//信息设置基本信息
    public static String INFO_MALE="INFO_MALE";//信息设置基本信息
    public static String INFO_WEIGHT="INFO_WEIGHT";//信息设置基本信息
    public static String INFO_HEIGHT="INFO_HEIGHT";//信息设置基本信息
    public static String SP_IS_FIRST_LOGIN="SP_IS_FIRST_LOGIN";//是否第一次登录
    public static String SP_IS_LOGIN="SP_IS_LOGIN";//是否登录

    public static String SP_HEALTH_ON_OFF="SP_HEALTH_ON_OFF";//健康提醒开关

    public static String SP_HEALTH_STAND="SP_HEALTH_STAND";//设置默认每次站多久
    public static String SP_HEALTH_SIT="SP_HEALTH_SIT";//设置默认坐多久

    //记忆位置
    public static String SP_MEMORY_1="SP_MEMORY_1";
    public static String SP_MEMORY_2="SP_MEMORY_2";
    public static String SP_MEMORY_3="SP_MEMORY_3";
    public static String SP_MEMORY_4="SP_MEMORY_4";

    public static String SP_INIT_HEIGHT="SP_INIT_HEIGHT"; //无线开关初始高度

    /**
     * As with the device keys, the stored strings differ from the field names. Changing a value
     * would leave anything already saved under the old key unreachable.
     */
    public static String SP_UP_STROKE="SP_UP_STORK"; //身高/姿态调节速度 /3
    public static String SP_DOWN_STROKE="SP_DOWN_STORK"; //身高/姿态调节速度 /3

    public static String SP_SPECIFIED_LOCATION="SP_SPECIFIED_LOCATION"; //群控指定位置
    /**
     * All four UUIDs use the Bluetooth base UUID form and differ only in the 16-bit short part.
     * Notify and write use separate characteristics.
     */
    public static String CHARACTER_NOTIFY_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static String CHARACTER_WRITE_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static String SERVICE_NOTIFY_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    /**
     * Notify and write share one service UUID, so both characteristics are looked up under the
     * same service.
     */
    public static String SERVICE_WRITE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";

    //记忆按键
    public static String MEMORY_1_START="68AACC10000000000038";//记忆位置1键码
    /**
     * Every command string in this class is 20 hex digits long. The START and STOP codes of a key
     * are identical except for one pair of digits.
     */
    public static String MEMORY_1_STOP="68AACC10000000010038";//记忆位置1键码 停止为01
    public static String MEMORY_2_START="68AACC11000000000038";//记忆位置2键码
    public static String MEMORY_2_STOP="68AACC11000000010038";//记忆位置2键码 停止为01
    public static String MEMORY_3_START="68AACC12000000000038";//记忆位置3键码
    public static String MEMORY_3_STOP="68AACC12000000010038";//记忆位置3键码 停止为01
    public static String MEMORY_4_START="68AACC13000000000038";//记忆位置4键码
    public static String MEMORY_4_STOP="68AACC13000000010038";//记忆位置4键码 停止为01

    //记忆位置选择按键
    public static String MEMORY_SELECT="68AADD20000000000038";

    //高度校正位置选择
    public static String CORRECTION_HEIGHT_SELECT="68AADD36000000000038";

    //初始化高度选择
    public static String INIT_HEIGHT_SELECT="68AADD50000000000038";
    //初始化按键
    public static String INIT_START="68AACC03000000000038";
    public static String INIT_STOP="68AACC03000000010038";

    //运动至一二楼
    public static String RUN_ONE_PLACE_START = "68AACC04000000000038";
    public static String RUN_ONE_PLACE_STOP = "68AACC04000000010038";

    //陀螺仪关闭档位
    public static String GYRO_CLOSE = "68AAEE0A000000000038";
    //陀螺仪等级1档位
    public static String GYRO_LEVEL1 ="68AAEE0A010000000038";
    //陀螺仪等级2档位
    public static String GYRO_LEVEL2 ="68AAEE0A020000000038";
    //陀螺仪等级3档位
    public static String GYRO_LEVEL3 ="68AAEE0A030000000038";
    //陀螺仪等级4档位
    public static String GYRO_LEVEL4 ="68AAEE0A040000000038";
    //陀螺仪等级5档位
    public static String GYRO_LEVEL5 ="68AAEE0A050000000038";
    //陀螺仪等级6档位
    public static String GYRO_LEVEL6 ="68AAEE0A060000000038";
    //陀螺仪等级7档位
    public static String GYRO_LEVEL7 ="68AAEE0A070000000038";
    //陀螺仪等级档位选择
    public static String GYRO_LEVEL_SELECT ="68AADD35000000000038";


    //下控按键
    public static String DOWN_CONTROL_START="68AACC02000000000038";
    public static String DOWN_CONTROL_STOP="68AACC02000000010038";

    //上控按键
    public static String UP_CONTROL_START="68AACC01000000000038";
    public static String UP_CONTROL_STOP="68AACC01000000010038";

    //一键操作档位选择
    public static String ONE_OPERATION_SELECT="68AADD06000000000038";

    //点动速度与支路
    public static String SPEED_AND_STROKE_SELECT="68AADD10000000000038";

    //点动上控与下控
    public static String UP_AND_DOWN_SELECT="68AADD33000000000038";

    //公网访问前缀
    public static String USER_URL_PREFIX = "https://server.example/";

}
