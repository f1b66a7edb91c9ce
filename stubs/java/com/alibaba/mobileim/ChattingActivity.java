/*
 * Stand-in for the IM SDK's chatting screen (the IM SDK is not served; README, "Stand-ins"):
 * a plain screen of the conversation with one user (extras EXTRA_USER_ID, EXTRA_APP_KEY). Sent
 * messages are kept in memory per conversation for the life of the process and listed; there is
 * no IM server, so nothing is delivered and no replies come.
 */
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChattingActivity extends Activity {
    public static final String EXTRA_USER_ID = "im_user_id";
    public static final String EXTRA_APP_KEY = "im_app_key";
    private static final Map<String, List<String>> CONVERSATIONS = new HashMap<String, List<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        String key = getIntent().getStringExtra(EXTRA_APP_KEY) + "/" + userId;
        if (!CONVERSATIONS.containsKey(key)) {
            CONVERSATIONS.put(key, new ArrayList<String>());
        }
        final List<String> messages = CONVERSATIONS.get(key);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("与 " + userId + " 聊天");
        title.setTextSize(18);
        root.addView(title);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        final EditText input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.length() > 0) {
                messages.add(text);
                adapter.notifyDataSetChanged();
                input.setText("");
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
    }
}
