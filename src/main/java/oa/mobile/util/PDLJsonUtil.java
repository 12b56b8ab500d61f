package oa.mobile.util;

import com.google.gson.JsonObject;

/**
 * 1、JSON工具类
 */
public class PDLJsonUtil {

    /**
     * 从json中取出值,如果json中不存在该参数,或者参数值为null,返回空字符串
     *
     * @param json  json
     * @param param 参数
     * @return 非空字符串
     */
    public static String getString(JsonObject json, String param) {
        String rs = "";
        // A null json, a missing key or a JSON null all give ""; numbers and booleans come back as
        // their text.
        if (null != json && json.has(param) && !json.get(param).isJsonNull()) {
            rs = json.get(param).getAsString();
        }
        return rs;
    }
}
