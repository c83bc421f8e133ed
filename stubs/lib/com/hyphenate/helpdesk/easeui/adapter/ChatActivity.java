/**
 * Stand-in for the Hyphenate customer-service chat screen (not served): the client is logged out, so the chat is an
 * empty message list under the title IntentBuilder gives it.
 */
package com.hyphenate.helpdesk.easeui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("chat_title"));
        setContentView(new ListView(this));
    }
}
