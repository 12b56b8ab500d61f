/*
 * Lets the user pick who can see a post and returns the choice to the caller. The level arrives in
 * the public_type extra, 0 if absent, and is_record equal to 1 switches the list from two rows to
 * seven. initData builds the rows from isPublic and marks the matching one as checked. Each tap
 * maps the row position back to a level, rebuilds the rows and redraws the list. The finish text,
 * the back icon and the back key all exit through closePage, which returns the level and its
 * label.
 */
package com.dl.cordova.mediapicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oa.mobile.R;

public class ViewAreaActivity extends Activity {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private List<HashMap> mData;
    private MyAdapter mAdapter;
    /**
     * Current visibility level; in record mode the rows carry the codes 1, 2, 6, 3, 4, 5 and 0 in
     * that order, and 0 is the private row in both modes.
     */
    private int isPublic = 1;
    private boolean record_flag = false; // 是否为视频模式
    private TextView finishTextView;
    private ImageView backView;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_area);
        mContext = this;
        Intent intent = this.getIntent();
        isPublic  = intent.getIntExtra("public_type",0);
        if (intent.getIntExtra("is_record",0) == 1) {  //拍视频
            record_flag = true;
        }
        // initData must run before initView, which hands mData to the adapter's constructor.
        initData();
        initView();
        // 关闭页面
        finishTextView = findViewById(R.id.finish_view_rea);
        finishTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        backView = findViewById(R.id.back_view_area);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    /**
     * Levels 1 to 6 get their row's title as the label, 5 in a shortened form; 0 and any other
     * value get the private label. The result is set with code 1002 before finishing, so the
     * caller always receives a level.
     */
    public void closePage() {
        Intent intent = new Intent();
        intent.putExtra("isPublic", isPublic);
        if (isPublic == 1) {
            intent.putExtra("isPublicName","公开");
        } else if (isPublic == 2) {
            intent.putExtra("isPublicName","内部公开");
        } else if (isPublic == 6) {
            intent.putExtra("isPublicName","内部员工公开");
        } else if (isPublic == 3) {
            intent.putExtra("isPublicName","超市公开");
        } else if (isPublic == 4) {
            intent.putExtra("isPublicName","管理层公开");
        } else if (isPublic == 5) {
            intent.putExtra("isPublicName","许昌超市员工、全公司管理层...");
        } else {
            intent.putExtra("isPublicName","私密");
        }
        setResult(1002, intent);
        finish();
    }

    public void initView(){
        mRecyclerView = findViewById(R.id.type_recyclerView);
        // 创建线性布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 创建数据适配器
        mAdapter = new MyAdapter(mData);
        //设置item的单击事件回调
        mAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions follow the row order built by initData, so the two must change
                // together. In record mode position 2, the third row, sets level 6. In the two-row
                // mode position 1 is the private row and maps to 0.
                if (record_flag) {
                    if (position == 0) {
                        isPublic = 1;
                    } else if (position == 1) {
                        isPublic = 2;
                    } else if (position == 2) {
                        isPublic = 6;
                    } else if (position == 3) {
                        isPublic = 3;
                    } else if (position == 4) {
                        isPublic = 4;
                    } else if (position == 5) {
                        isPublic = 5;
                    } else if (position == 6) {
                        isPublic = 0;
                    }
                }
                else {
                    if (position == 0) {
                        isPublic = 1;
                    } else if (position == 1) {
                        isPublic = 0;
                    }
                }
                // initData replaces mData rather than editing it, so the new list has to be handed
                // to the adapter before the redraw. After a tap exactly one row is checked, since
                // every position maps to a level that has a row in the current mode.
                initData();
                mAdapter.setDataList(mData);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        //添加分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }
    /**
     * Builds one map per row with type, desc and checked keys; checked is "1" only for the row
     * whose level equals isPublic. A level passed in with no row in the current mode, such as 3
     * outside record mode, leaves every row unchecked.
     */
    private void initData(){
        mData = new ArrayList<>();
        HashMap<String, String> publicRow = new HashMap<String, String> ();
        publicRow.put("type","公开");
        publicRow.put("desc","所有朋友可见");
        if (isPublic == 1) {
            publicRow.put("checked","1");
        } else {
            publicRow.put("checked","0");
        }
        mData.add(publicRow);

        if (record_flag) {
            HashMap<String, String> internalRow = new HashMap<String, String> ();
            internalRow.put("type","内部公开");
            internalRow.put("desc","所有管理层、员工及促销可见");
            if (isPublic == 2) {
                internalRow.put("checked","1");
            } else {
                internalRow.put("checked","0");
            }
            mData.add(internalRow);

            HashMap<String, String> staffRow = new HashMap<String, String> ();
            staffRow.put("type","内部员工公开");
            staffRow.put("desc","所有管理层及员工可见");
            if (isPublic == 6) {
                staffRow.put("checked","1");
            } else {
                staffRow.put("checked","0");
            }
            mData.add(staffRow);

            HashMap<String, String> storeRow = new HashMap<String, String> ();
            storeRow.put("type","超市公开");
            storeRow.put("desc","所有超市管理层及超市员工可见");
            if (isPublic == 3) {
                storeRow.put("checked","1");
            } else {
                storeRow.put("checked","0");
            }
            mData.add(storeRow);

            HashMap<String, String> managementRow = new HashMap<String, String> ();
            managementRow.put("type","管理层公开");
            managementRow.put("desc","仅管理层可见");
            if (isPublic == 4) {
                managementRow.put("checked","1");
            } else {
                managementRow.put("checked","0");
            }
            mData.add(managementRow);

            HashMap<String, String> familyRow = new HashMap<String, String> ();
            familyRow.put("type","许昌超市员工、全公司管理层及家属公开");
            familyRow.put("desc","仅许昌超市员工、全公司管理层及家属可见");
            if (isPublic == 5) {
                familyRow.put("checked","1");
            } else {
                familyRow.put("checked","0");
            }
            mData.add(familyRow);
        }

        HashMap<String, String> privateRow = new HashMap<String, String> ();
        privateRow.put("type","私密");
        privateRow.put("desc","仅自己可见");
        if (isPublic == 0) {
            privateRow.put("checked","1");
        } else {
            privateRow.put("checked","0");
        }
        mData.add(privateRow);
    }

    //用户返回按钮回调
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event, not auto-repeats, calls closePage. It sets the result
        // before the default handling runs, so the caller also receives the level when the user
        // presses back.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            closePage();
        }
        return super.onKeyDown(keyCode,event);
    }

}
