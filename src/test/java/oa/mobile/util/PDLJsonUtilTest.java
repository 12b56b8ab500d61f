/*
 * Checks that PDLJsonUtil.getString reads a Gson JsonObject member as text. A missing member, a
 * JSON null or a null object gives an empty string, and the number 1 gives "1".
 */
package oa.mobile.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class PDLJsonUtilTest {
    @Test
    public void getStringGivesTextOrEmpty() {
        JsonObject json = JsonParser.parseString("{\"emp_name\":\"张三\",\"mobile\":null,\"hr_auth\":1}").getAsJsonObject();
        assertEquals("张三", PDLJsonUtil.getString(json, "emp_name"));
        assertEquals("", PDLJsonUtil.getString(json, "job_title_name"));
        assertEquals("", PDLJsonUtil.getString(json, "mobile"));
        assertEquals("1", PDLJsonUtil.getString(json, "hr_auth"));
        assertEquals("", PDLJsonUtil.getString(null, "emp_name"));
    }
}
