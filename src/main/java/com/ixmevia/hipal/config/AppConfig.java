/*
 * Builds the default server addresses the app starts from: each getter puts scheme, host and path
 * together in a StringBuilder, and the MQTT one adds the port kept in MQTT_SERVER_PORT. Fixed page
 * links and the environment name sit beside them.
 */
package com.ixmevia.hipal.config;

public class AppConfig {

    public static final int environment = 1;

    /**
     * Its value is the text globe_config_url itself, not an address.
     */
    public static String GLOBE_CONFIG_URL = "globe_config_url";

    // 服务器端口号
    public static String MQTT_SERVER_PORT = "1884";

    // 获取当前环境
    public static String getEnvironment (){
        // Returns "release" whatever the environment field holds.
        return "release";
    }

    // 获取MQTT的服务器地址
    public static String getDefaultMqttUrl() {
        StringBuilder url = new StringBuilder();
        url.append("tcp://");
        url.append("lb-mq.fitness-app.example");
        // MQTT_SERVER_PORT is not final, so a change made before this call changes the result;
        // with "1884" the address ends in ":1884".
        url.append(":").append(MQTT_SERVER_PORT);
        return url.toString();
    }

    // 获取默认地址
    public static String getDefaultBaseUrl() {
        StringBuilder url = new StringBuilder();
        url.append("http://");
        url.append("Lb-app.fitness-app.example");
        // Only this address and the equipment one end with a slash; the /AppWeb addresses have
        // none.
        url.append("/");
        return url.toString();
    }

    // 获取默认的圈子地址
    public static String getDefaultCircleUrl() {
        StringBuilder url = new StringBuilder();
        url.append("http://");

            url.append("lb-bbs.fitness-app.example");

        url.append("/AppWeb");
        return url.toString();
    }

    // 获取默认的分享地址
    public static String getDefaultShareUrl() {
        StringBuilder url = new StringBuilder();
        url.append("http://");

            url.append("lb-share.fitness-app.example");

        url.append("/AppWeb");
        return url.toString();
    }

    // 获取个人主页地址
    public static String getDefaultPersonUrl() {
        StringBuilder url = new StringBuilder();
        url.append("http://");

            // Built the same way as the circle address, so the two are equal.
            url.append("lb-bbs.fitness-app.example");

        url.append("/AppWeb");
        return url.toString();
    }

    // 获取装备地址
    public static String getDefaultEquipmentUrl() {
        StringBuilder url = new StringBuilder();
        url.append("http://");

            url.append("app2.fitness-app.example");

        url.append("/AppShops/");
        return url.toString();
    }

    public static String getDefaultCustomerServiceId() {

            return "000000000";

    }

    public static final String ABOUT_HIPAL_URL = "http://www.fitness-app.example/about.html";
    public static final String CLAUSE_POLICY_URL = "http://app.fitness-app.example:8080/tou.html";
    public static final String STEP_FREQUENCY_URL = "http://lb-share.fitness-app.example/AppWeb/stride.html";
}
