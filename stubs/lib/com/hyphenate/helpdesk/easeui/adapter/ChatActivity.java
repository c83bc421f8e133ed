/**
 * Stand-in for the Hyphenate customer-service chat screen (not served): the client's session is local, so the chat
 * has no messages: the title IntentBuilder gives it, over the visitor's nickname (when given) and an empty message
 * list.
 */
package com.hyphenate.helpdesk.easeui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("chat_title"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(label(getIntent().getStringExtra("chat_title"), 18));
        if (getIntent().hasExtra("chat_nick")) {
            layout.addView(label(getIntent().getStringExtra("chat_nick"), 14));
        }
        layout.addView(new ListView(this));
        setContentView(layout);
    }

    private TextView label(String text, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
