// Stand-in for the platform's StringUtils, on commons-lang3.
package kd.bos.dataentity.utils;

public class StringUtils {

    public static boolean isNotBlank(String text) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(text);
    }

    public static String join(Object[] array, String separator) {
        return org.apache.commons.lang3.StringUtils.join(array, separator);
    }
}
