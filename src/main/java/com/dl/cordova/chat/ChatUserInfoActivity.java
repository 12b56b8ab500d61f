/*
 * Shows a chat contact's profile page, built from a JSON string passed in the launching intent,
 * and lets the viewer manage their private conversation with that contact through the RongIM SDK.
 * onCreate binds the header image first, then initData parses the "vo" extra into obj and sets
 * hr_auth and isMine. onCreate then uses those values to pick the work-grid icons and to decide
 * whether to wire the pin-to-top, notification and clear-history controls. The switches are set
 * from SDK queries and then send the user's later flips back to the SDK, showing a toast when a
 * call fails. Grid taps open a bundled web page in AgentWebActivity, with both employees' ids and
 * the device id in its query string.
 */
package com.dl.cordova.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dl.cordova.actionSheet.ActionSheetDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lqr.optionitemview.OptionItemView;
import com.squareup.picasso.Picasso;
import com.suke.widget.SwitchButton;
import com.zhy.autolayout.AutoLayoutActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;

import oa.mobile.R;
import oa.mobile.util.PDLJsonUtil;

public class ChatUserInfoActivity extends AutoLayoutActivity {

    /**
     * The activity itself, used as the context for dialogs, toasts, Picasso loads and intents.
     */
    private Context mContext;
    private OptionItemView userInfoView;
    private ImageView backView;
    private ImageView photoView;
    /**
     * "1" hides the blacklist and message-setting rows; "0" shows them, and onCreate then wires
     * the pin-to-top, notification and clear-history controls. It is read from the intent only
     * when the vo extra is present.
     */
    private String isMine;
    /**
     * The contact's profile parsed from the vo extra, set only when vo is non-null; onCreate takes
     * the contact's emp_id from it for every SDK call.
     */
    private JsonObject obj;
    /**
     * "1" shows the mobile and job-title rows plus all six grid icons; "0" hides those rows and
     * shows one icon. Any other value leaves the layout defaults and sets no grid adapter.
     */
    private String hr_auth;
    /**
     * True while a flip of the switch made in code by the initial blacklist query is still to be
     * reported. The onCheckedChanged call for it then returns early and clears it, so the
     * programmatic flip neither opens the confirm dialog nor calls removeFromBlacklist.
     */
    private boolean settingFlag = false;

    /**
     * Parallel arrays: initGridData pairs image i with name i, and the grid position selects the
     * page type in its click switch. The no-auth arrays hold only the first entry, so their single
     * item is position 0 and opens "weibo".
     */
    private int[] noAuthimageRes = new int[]{R.drawable.weibo};
    private int[] authImageRes = new int[]{R.drawable.weibo , R.drawable.log , R.drawable.xiujia, R.drawable.inspect ,R.drawable.complaint , R.drawable.advice};
    private String[] noAuthname = new String[]{"网络广场"};
    private String[] authName = new String[]{"网络广场"  , "日志" , "休假" , "巡场" , "客诉" , "意见"};

    private  MyGridView mGridView;
    /**
     * These four ids come from intent extras and are only forwarded into the web page query string
     * by openWebUrl.
     */
    private String device_id;
    private String emp_id;
    private String target_emp_id;
    private String target_emp_name;
    /**
     * Raw JSON text of the contact, kept so the alias row can hand it unchanged to
     * ChatUserInfoDetailActivity.
     */
    private String vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_user_info);
        mContext = ChatUserInfoActivity.this;

        // photoView must be looked up before initData, because initData loads the avatar into it.
        photoView = findViewById(R.id.ivHeader);
        initData();
        // initData has already run at this point, so hr_auth is known before the grid is filled;
        // for other values the grid stays without an adapter.
        mGridView = findViewById(R.id.work_grid);
        if(hr_auth != null && hr_auth.equals("1")){
            //六个icon
            initGridData(authImageRes , authName);

        } else if(hr_auth != null &&hr_auth.equals("0")){
            //显示一个icon
            initGridData(noAuthimageRes , noAuthname );
        }

        backView = findViewById(R.id.back_chat_info);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUserInfoActivity.this.finish();
            }
        });

        userInfoView = findViewById(R.id.oivAliasAndTag);
        userInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, ChatUserInfoDetailActivity.class);
                in.putExtra("vo", vo);
                mContext.startActivity(in);
            }
        });

        // The contact's emp_id is the target id for every blacklist, conversation and notification
        // call below, and the listeners capture it.
        String user_id = PDLJsonUtil.getString(obj , "emp_id");

        // enableSliding returns true here; a subclass can override it to skip creating and binding
        // the SlidingLayout.
        if (enableSliding()) {
            SlidingLayout rootView = new SlidingLayout(this);
            rootView.bindActivity(this);
        }
        final SwitchButton switchButton = findViewById(R.id.switch_button);

        // The switch is made to mirror the server state. settingFlag is raised before setChecked
        // and only when it actually changes the switch, because an unchanged state fires no
        // listener that would clear the flag again. SwitchButton reports such a change only at the
        // end of its animation; one made at once (before layout) is never reported, so the flag
        // is dropped then. On error the switch keeps its layout default.
        RongIM.getInstance().getBlacklistStatus(user_id, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                if (blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST) {
                    if (switchButton.isChecked()) {
                        settingFlag = false;
                    } else {
                        settingFlag = true;
                        switchButton.setChecked(true);
                        // Example: the switch starts unchecked and the contact is blacklisted. If
                        // isChecked() is already true after setChecked, the change was applied at
                        // once and the flag becomes false; if it is still false, the flag stays
                        // true for the animation-end callback to consume.
                        settingFlag = !switchButton.isChecked();
                    }
                } else {
                    if (switchButton.isChecked()) {
                        settingFlag = true;
                        switchButton.setChecked(false);
                        // Mirror of the case above: the flag survives only if the switch still
                        // reads checked, meaning the unchecking is still waiting for its
                        // animation.
                        settingFlag = switchButton.isChecked();
                    } else {
                        settingFlag = false;
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Checking the switch does not blacklist at once. It opens a confirm sheet, and
                // addToBlacklist runs only when the red confirm item is tapped. Tapping outside
                // does not close the sheet, because setCanceledOnTouchOutside is false.
                if (isChecked) {
                    if (settingFlag) {
                        settingFlag = false;
                        return;
                    }
                    final ActionSheetDialog mDialog = new ActionSheetDialog(mContext);
                    mDialog.builder().setTitle("加入黑名单，你将不再收到对方的消息").setCancelable(true)
                            .setCanceledOnTouchOutside(false).setOnCancleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling reverts the switch to unchecked so that it still matches
                            // the unconfirmed state.
                            switchButton.setChecked(false);
                            mDialog.closeDialog();
                        }
                    }).setOnkeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Only the first back-key event acts: it reverts the switch and
                            // dismisses the sheet. Repeats from a held key, and every other key,
                            // return true and are consumed. For example, holding back produces
                            // repeat counts 1, 2 and so on, which are all swallowed.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                switchButton.setChecked(false);
                                dialog.dismiss();
                                return false;
                            } else {
                                return true;
                            }
                        }
                    }).addSheetItem("确定", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    RongIM.getInstance().addToBlacklist(user_id, new RongIMClient.OperationCallback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            // A failure only shows a toast with the SDK's error
                                            // message.
                                            Toast.makeText(mContext, "添加黑名单失败" + errorCode.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }).show();

                } else {
                    // Unchecking removes the contact from the blacklist immediately, with no
                    // confirmation.
                    if (settingFlag) {
                        settingFlag = false;
                        return;
                    }
                    RongIM.getInstance().removeFromBlacklist(user_id, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Toast.makeText(mContext, "移出黑名单失败" + errorCode.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        // For "1" these rows are already hidden by initData, so their controls are left unwired.
        if (isMine.equals("0")) {
            final SwitchButton messageTopButton = findViewById(R.id.switch_messageTop);
            RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, user_id, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // A null conversation, meaning none exists yet, counts as not pinned.
                    if (conversation != null && conversation.isTop()) {
                        messageTopButton.setChecked(true);
                    } else {
                        messageTopButton.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
            messageTopButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isChecked) {
                        // The checked state maps directly to the pinned flag: true pins the
                        // private conversation and false unpins it.
                        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, user_id, true, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Toast.makeText(mContext, "置顶聊天失败" + errorCode.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, user_id, false, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Toast.makeText(mContext, "取消置顶聊天失败" + errorCode.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
            final SwitchButton messageNotifyButton = findViewById(R.id.switch_messageNotify);
            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, user_id, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // Only DO_NOT_DISTURB turns the switch off; any other status shows it on, so
                    // checked means new-message notifications are enabled.
                    if (conversationNotificationStatus.equals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)) {
                        messageNotifyButton.setChecked(false);
                    } else {
                        messageNotifyButton.setChecked(true);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
            messageNotifyButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Checked sends NOTIFY and unchecked sends DO_NOT_DISTURB, keeping the same
                    // mapping used when the switch was filled.
                    if (isChecked) {
                        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, user_id,
                                Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                    @Override
                                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        Toast.makeText(mContext, "新消息通知打开失败" + errorCode.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                    } else {
                        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, user_id,
                                Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                    @Override
                                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        Toast.makeText(mContext, "新消息通知关闭失败" + errorCode.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                }
            });

            OptionItemView clearMessageView = findViewById(R.id.oivMessageClear);
            clearMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet holds a single red item, and tapping outside dismisses it without
                    // deleting anything.
                    new ActionSheetDialog(mContext).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                            .addSheetItem("清空聊天记录", ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Deletes the messages of the private conversation
                                            // with this contact; only a failure is reported,
                                            // through a toast.
                                            RongIM.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, user_id, new RongIMClient.ResultCallback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean aBoolean) {
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                    Toast.makeText(mContext, "清除聊天记录失败" + errorCode.getMessage(), Toast.LENGTH_LONG).show();
                                                }
                                            });

                                        }
                                    }).show();
                }
            });
        }
    }

    /**
     * Builds one map per image with the keys itemImage and itemText, which SimpleAdapter binds to
     * the ImageView and TextView of chat_grid_item. name needs at least as many entries as imag,
     * or the loop indexes past its end.
     */
    public void initGridData(int[]imag , String[] name ){
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<>();
        for (int i = 0; i < imag.length ; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("itemImage", imag[i]);//添加图像资源的ID
            map.put("itemText", name[i]);//按序号做ItemText
            listItem.add(map);
        }

        SimpleAdapter saImageItems = new SimpleAdapter(mContext ,
                listItem,//数据来源
                R.layout.chat_grid_item,//chat_grid_item的XML实现

                //动态数组与ImageItem对应的子项
                new String[] {"itemImage","itemText"},

                //ImageItem的XML文件里面的一个ImageView,一个TextView ID
                new int[] {R.id.img_shoukuan,R.id.txt_shoukuan});
        //添加并且显示
        mGridView.setAdapter(saImageItems);

//添加消息处理
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position follows the order of authImageRes, so 2 ("休假") opens the "checkin"
                // page. Positions outside 0 to 5 do nothing.
                switch(position){
                    case 0:
                        openWebUrl("weibo");
                        break;
                    case 1:
                        openWebUrl("log");
                        break;
                    case 2:
                        openWebUrl("checkin");
                        break;
                    case 3:
                        openWebUrl("inspect");
                        break;
                    case 4:
                        openWebUrl("complaint");
                        break;
                    case 5:
                        openWebUrl("advice");
                        break;

                }
            }
        });
    }

    public void openWebUrl(String type){
        String url = "file:///android_asset/www/web"+"/"+type+"/index.html";
        // The values are concatenated as they are, so a missing extra appears in the query as the
        // text null.
        String param = "?target_emp_id="+target_emp_id+"&empId="+emp_id+"&deviceId="+device_id+"&target_emp_name="+target_emp_name;
        url +=param;
        Intent intent = new Intent(mContext, AgentWebActivity.class);
        intent.putExtra("url", url);
        this.startActivity(intent);
    }

    /**
     * Reads the intent extras. Everything that fills the page, including obj, hr_auth and isMine,
     * depends on the vo extra being present.
     */
    public void initData(){
        Intent intent = ChatUserInfoActivity.this.getIntent();
        //显示姓名
        TextView name = findViewById(R.id.tvName);
        if(intent!=null) {
            device_id = intent.getStringExtra("device_id") ;
            emp_id = intent.getStringExtra("emp_id") ;
            target_emp_id = intent.getStringExtra("target_emp_id") ;
            target_emp_name  = intent.getStringExtra("target_emp_name");
            vo = intent.getStringExtra("vo");
            if(vo!=null){
                JsonParser parse =new JsonParser();  //创建json解析器
                // vo must be the text of a JSON object; Gson throws if it is malformed or is not
                // an object.
                this.obj  = parse.parse(vo).getAsJsonObject();
                //显示头像
                String url = PDLJsonUtil.getString(obj,"photo_url");
                // Picasso loads the avatar asynchronously into the already-bound photoView.
                Picasso.with(mContext)
                        .load(url)
                        .into(photoView);
                String emp_name =  PDLJsonUtil.getString(obj,"emp_name");
                name.setText(emp_name);

                //显示性别
                ImageView sexView = findViewById(R.id.ivGender);
                String empSex = PDLJsonUtil.getString(obj,"emp_sex_name");

                // "男" selects the male icon and "女" the female icon; any other value, or none,
                // leaves the gender view unchanged.
                if(empSex!=null && empSex.equals("男")){
                    Picasso.with(mContext)
                            .load(R.drawable.ic_gender_male)
                            .into(sexView);
                }else{
                    if(empSex!=null && empSex.equals("女")){
                        Picasso.with(mContext)
                                .load(R.drawable.ic_gender_female)
                                .into(sexView);
                    }
                }
                //显示所属公司
                String departFullName =  PDLJsonUtil.getString(obj,"depart_full_name");
                TextView departFullView = findViewById(R.id.tvDepartFull);
                departFullView.setText(departFullName);
                //显示所属部门
                String departName =  PDLJsonUtil.getString(obj,"depart_name");
                TextView departView = findViewById(R.id.tvDepart);
                departView.setText(departName);

                //显示手机号和职务
                this.hr_auth = PDLJsonUtil.getString(obj,"hr_auth");
                LinearLayout  llJobTitle = findViewById(R.id.llJobtitle);
                LinearLayout  llMobile = findViewById(R.id.llMobile);
                View mobileLine  = findViewById(R.id.mobile_line);
                View jobTitleLine  = findViewById(R.id.jobTitle_line);

                // "0" hides the job-title and mobile rows together with their divider lines, so no
                // empty separators remain.
                if(hr_auth != null && hr_auth.equals("0")){
                    llJobTitle.setVisibility(View.GONE);
                    llMobile.setVisibility(View.GONE);
                    mobileLine.setVisibility(View.GONE);
                    jobTitleLine.setVisibility(View.GONE);

                } else if(hr_auth != null &&hr_auth.equals("1")){

                    llJobTitle.setVisibility(View.VISIBLE);
                    llMobile.setVisibility(View.VISIBLE);
                    mobileLine.setVisibility(View.VISIBLE);
                    jobTitleLine.setVisibility(View.VISIBLE);

                    //显示手机号
                    final String mobile =  PDLJsonUtil.getString(obj,"mobile");
                    TextView mobileView = findViewById(R.id.tvMobile);
                    mobileView.setText(mobile);
                    mobileView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still has to place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ChatUserInfoActivity.this.startActivity(intent);
                        }
                    });
                    //显示职务
                    String job_title_name =  PDLJsonUtil.getString(obj,"job_title_name");
                    TextView jobtitleView = findViewById(R.id.tvJobTitleName);
                    jobtitleView.setText(job_title_name);
                }

                // isMine is read only inside the vo branch, alongside the other profile fields.
                isMine = intent.getStringExtra("isMine");
                LinearLayout  llBlackList = findViewById(R.id.llChatBlackList);
                LinearLayout messageSetting = findViewById(R.id.messageSetting);
                if (isMine.equals("1")) {
                    llBlackList.setVisibility(View.GONE);
                    messageSetting.setVisibility(View.GONE);
                } else if (isMine.equals("0")) {
                    llBlackList.setVisibility(View.VISIBLE);
                    messageSetting.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Hook that decides whether onCreate attaches a SlidingLayout; this class always enables it.
     */
    protected boolean enableSliding() {
        return true;
    }
}
