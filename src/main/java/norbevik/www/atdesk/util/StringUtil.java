package norbevik.www.atdesk.util;

public class StringUtil {
    /**
     * The decimal number in str, or 0 when str is not one.
     */
    public static int string2int(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
