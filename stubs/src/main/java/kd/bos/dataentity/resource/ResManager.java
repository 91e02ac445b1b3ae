// Stand-in for the platform's ResManager: gives back the default text, with no resource lookup.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return args == null || args.length == 0 ? text : String.format(text, args);
    }

    public static String getLocaleString(String text, String key, String project) {
        return text;
    }
}
