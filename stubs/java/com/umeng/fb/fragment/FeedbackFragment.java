// Stand-in for the Umeng feedback SDK's FeedbackFragment: shows a feedback conversation and lets
// the user write to it (what is written is kept in the conversation).
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

public class FeedbackFragment extends Fragment {

    private static final String ARG_CONVERSATION_ID = "conversation_id";

    private Conversation conversation;
    private LinearLayout replyList;

    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getActivity());
        replyList = new LinearLayout(getActivity());
        replyList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(replyList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final EditText input = new EditText(getActivity());
        input.setHint("请输入您的反馈意见");
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (content.length() > 0) {
                    // The reply is only kept on this device in this stub; the SDK's fragment also
                    // sends it to the feedback service and shows the developer's answers.
                    conversation.addUserReply(content);
                    input.setText("");
                    refresh();
                }
            }
        });
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
        return root;
    }

    /** Reloads the conversation and shows its replies. */
    public void refresh() {
        if (replyList == null || getActivity() == null) {
            return;
        }
        conversation = Conversation.load(getActivity(), getArguments().getString(ARG_CONVERSATION_ID));
        replyList.removeAllViews();
        for (Reply reply : conversation.getReplyList()) {
            TextView line = new TextView(getActivity());
            line.setText(reply.content);
            replyList.addView(line);
        }
    }
}
