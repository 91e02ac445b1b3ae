// Stand-in for the platform's StringUtils, on commons-lang3.
package kd.bos.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return org.apache.commons.lang3.StringUtils.isEmpty(text);
    }
}
