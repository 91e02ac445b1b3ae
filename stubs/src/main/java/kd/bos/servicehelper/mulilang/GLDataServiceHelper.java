// Stand-in for the platform's GLDataServiceHelper: the default locale is the setting kd.defaultLocaleId.
package kd.bos.servicehelper.mulilang;

public class GLDataServiceHelper {

    public static String getDefaultLocaleId() {
        return System.getProperty("kd.defaultLocaleId", "zh_CN");
    }
}
