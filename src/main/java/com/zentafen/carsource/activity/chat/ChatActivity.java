/*
 * Runs one customer-service chat screen on top of the help-desk SDK's ChatClient. initView reads
 * the intent extras (IM number, title, visitor nickname, car bundle) and fills the header and car
 * card. initData then looks up the conversation for that IM number and loads it. initListeners
 * wires the send button and registers a message listener, which onDestroy removes again. Every
 * load goes through refresh, which swaps in the conversation's messages, marks them read and
 * notifies the inner adapter, whose rows read that shared list.
 */
package com.zentafen.carsource.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.zentafen.carsource.R;
import com.zentafen.carsource.base.BaseActivity;
import com.zentafen.carsource.bean.PushCarListBean;
import com.zentafen.carsource.constant.JavaConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 客服会话: opened by ChartUtil through IntentBuilder. Shows the conversation with the service IM
 * number it is given, the car asked about ("img_selected" in the bundle: name, price, remark), and
 * sends text messages.
 * The title bar's back (linear_back) is BaseActivity.back.
 */
@ContentView(R.layout.activity_chat)
public class ChatActivity extends BaseActivity {

    @ViewInject(R.id.headtoolbar_title)
    private TextView headtoolbar_title;
    @ViewInject(R.id.layout_chat_car)
    private LinearLayout layout_chat_car;
    @ViewInject(R.id.iv_chat_car)
    private ImageView iv_chat_car;
    @ViewInject(R.id.tv_chat_car_name)
    private TextView tv_chat_car_name;
    @ViewInject(R.id.tv_chat_car_price)
    private TextView tv_chat_car_price;
    @ViewInject(R.id.tv_chat_car_remark)
    private TextView tv_chat_car_remark;
    @ViewInject(R.id.lv_chat_messages)
    private ListView lv_chat_messages;
    @ViewInject(R.id.et_chat_input)
    private EditText et_chat_input;
    @ViewInject(R.id.btn_chat_send)
    private Button btn_chat_send;

    /**
     * Peer of the conversation: used both to look the conversation up in initData and as the
     * recipient of every text sent.
     */
    private String imNumber;
    /**
     * Shown in the title bar and as the sender label of every received message.
     */
    private String titleName;
    /**
     * Sender label for messages whose direction is SEND.
     */
    private String userNick;
    /**
     * Set in initData, which BaseActivity runs before initListeners, so the send button and the
     * message listener only call refresh after it has been looked up.
     */
    private Conversation conversation;
    /**
     * Replaced wholesale by each refresh rather than appended to; the adapter always reads
     * whichever list is current.
     */
    private List<Message> messages = new ArrayList<Message>();
    private MessageListAdapter adapter = new MessageListAdapter();

    // Agent messages that arrive while this screen is open are shown at once and count as read
    private ChatManager.MessageListener chatListener = new ChatManager.MessageListener() {
        @Override
        public void onMessage(List<Message> msgs) {
            // Posted to the UI thread because refresh changes the adapter's data; the msgs
            // argument is not used, since refresh reloads the whole conversation.
            runOnUiThread(new Runnable() {
                public void run() {
                    refresh();
                }
            });
        }
    };

    @Override
    protected void initView() {
        imNumber = getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);
        titleName = getIntent().getStringExtra(IntentBuilder.EXTRA_TITLE_NAME);
        headtoolbar_title.setText(titleName);
        // 自己的消息：显示昵称（如设置）或“我”
        VisitorInfo visitor = (VisitorInfo) getIntent().getSerializableExtra(IntentBuilder.EXTRA_VISITOR_INFO);
        userNick = "我";
        // Example: with EXTRA_SHOW_NICK true and nickname "小王", own messages are labelled "小王";
        // with the flag false, or a null or empty nickname, they stay "我".
        if (getIntent().getBooleanExtra(IntentBuilder.EXTRA_SHOW_NICK, false) && visitor != null
                && visitor.getNickName() != null && !visitor.getNickName().equals("")) {
            userNick = visitor.getNickName();
        }
        // 咨询的车源
        Bundle bundle = getIntent().getBundleExtra(IntentBuilder.EXTRA_BUNDLE);
        // A missing bundle, or one without the car key, yields null and the car card is never made
        // visible.
        PushCarListBean car = bundle == null ? null : (PushCarListBean) bundle.getSerializable(JavaConstant.INTENT_CODE_IMG_SELECTED_KEY);
        if (car != null) {
            layout_chat_car.setVisibility(View.VISIBLE);
            tv_chat_car_name.setText(car.getAll_name());
            // 寻车、消息的卡片不带指导价；寻车的要求在备注里
            if (car.getPrice() != null) {
                tv_chat_car_price.setVisibility(View.VISIBLE);
                // Example: price "12.5" shows as "指导价：12.5万元".
                tv_chat_car_price.setText("指导价：" + car.getPrice() + "万元");
            }
            if (!TextUtils.isEmpty(car.getRemark())) {
                tv_chat_car_remark.setVisibility(View.VISIBLE);
                tv_chat_car_remark.setText(car.getRemark());
            }
            // The image is requested whenever a car is present, whatever its url.
            Glide.with(this).load(car.getShow_image_url()).into(iv_chat_car);
        }
        // Attached before initData's first refresh, so the first notifyDataSetChanged already has
        // a list to redraw.
        lv_chat_messages.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The conversation is keyed by the service IM number read in initView.
        conversation = ChatClient.getInstance().chatManager().getConversation(imNumber);
        refresh();
    }

    @Override
    protected void initListeners() {
        btn_chat_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_chat_input.getText().toString().trim();
                // Input is trimmed first, so whitespace only sends nothing and leaves the box as
                // it is.
                if (text.equals("")) {
                    return;
                }
                ChatClient.getInstance().chatManager().sendMessage(Message.createTxtSendMessage(text, imNumber));
                // The box is cleared and the conversation reloaded so the list reflects what was
                // just sent.
                et_chat_input.setText("");
                refresh();
            }
        });
        // Registered only after initData has set the conversation, so a message arriving at once
        // can already be refreshed.
        ChatClient.getInstance().chatManager().addMessageListener(chatListener);
    }

    @Override
    protected void onDestroy() {
        // Removed before the screen goes away so later messages no longer post refreshes to this
        // list.
        ChatClient.getInstance().chatManager().removeMessageListener(chatListener);
        super.onDestroy();
    }

    // Shows all messages of the conversation; they have been seen now
    private void refresh() {
        messages = conversation.getAllMessages();
        // Marking read on every refresh means anything displayed, sent or received, counts as
        // seen.
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
    }

    private class MessageListAdapter extends BaseAdapter {
        /**
         * Example: a message at 14:30 on 5 March is shown as "03-05 14:30", in the device's time
         * zone.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused; only a new row is inflated, and every field below is reset for the
            // current message.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_chat, parent, false);
            }
            Message message = messages.get(position);
            // Direction decides both the label and the side of the row.
            boolean mine = message.direct() == Message.Direct.SEND;
            TextView name = (TextView) convertView.findViewById(R.id.tv_chat_item_name);
            TextView content = (TextView) convertView.findViewById(R.id.tv_chat_item_content);
            // Example: an own message gives "我  03-05 14:30"; a received one uses titleName
            // instead.
            name.setText((mine ? userNick : titleName) + "  " + timeFormat.format(new Date(message.getMsgTime())));
            content.setText(message.getText());
            // 自己的消息靠右
            int gravity = mine ? Gravity.RIGHT : Gravity.LEFT;
            // Both branches set gravity, so a recycled row never keeps the side of the message it
            // last showed.
            name.setGravity(gravity);
            content.setGravity(gravity);
            return convertView;
        }
    }
}
