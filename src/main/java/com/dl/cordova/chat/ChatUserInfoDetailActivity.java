/*
 * Parses the "vo" intent extra as a JSON object and shows the emp_name, emp_sex_name,
 * depart_full_name and depart_name values, each after its label, as one multi-line text. The
 * mobile and job title lines are appended only for hr_auth "1". The back control finishes the
 * activity.
 */
package com.dl.cordova.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import oa.mobile.R;
import oa.mobile.util.PDLJsonUtil;

/**
 * The user's details from the "vo" extra (the same JSON as the profile page). As there, mobile
 * and job title show only when hr_auth is "1".
 */
public class ChatUserInfoDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_user_info_detail);
        // The extra must hold a JSON object; Gson throws on anything else, so the screen fails
        // before any view is filled.
        JsonObject obj = JsonParser.parseString(getIntent().getStringExtra("vo")).getAsJsonObject();
        StringBuilder details = new StringBuilder()
                .append("姓名：").append(PDLJsonUtil.getString(obj, "emp_name"))
                .append("\n性别：").append(PDLJsonUtil.getString(obj, "emp_sex_name"))
                .append("\n公司：").append(PDLJsonUtil.getString(obj, "depart_full_name"))
                .append("\n部门：").append(PDLJsonUtil.getString(obj, "depart_name"));
        // This is a string comparison with "1", so any other hr_auth value leaves out both extra
        // lines.
        if ("1".equals(PDLJsonUtil.getString(obj, "hr_auth"))) {
            details.append("\n手机：").append(PDLJsonUtil.getString(obj, "mobile"))
                    .append("\n职务：").append(PDLJsonUtil.getString(obj, "job_title_name"));
        }
        ((TextView) findViewById(R.id.detail_info)).setText(details);
        findViewById(R.id.back_chat_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
