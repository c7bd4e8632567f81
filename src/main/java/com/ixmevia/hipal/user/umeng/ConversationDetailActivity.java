/*
 * Shows one feedback conversation: it inflates the layout, sets the toolbar title and a back
 * action that finishes the screen, and places a FeedbackFragment for the intent's conversation_id
 * in the container view. The fragment is kept in a field so a later intent can ask it to refresh.
 */
package com.ixmevia.hipal.user.umeng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.umeng.fb.fragment.FeedbackFragment;

public class ConversationDetailActivity  extends FragmentActivity {
    /**
     * Set in onCreate, either to a new fragment or to the one the fragment manager restored;
     * onNewIntent calls refresh on it, so it must be set by then.
     */
    private FeedbackFragment feedbackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_main);

        ((TextView)this.findViewById(R.id.toolBarTitle)).setText(getResources().getString(R.string.user_feedback));

        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only a first creation adds the fragment; after recreation the manager has already
        // re-attached it, and adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            String conversationId = getIntent().getStringExtra("conversation_id");
            feedbackFragment = FeedbackFragment.newInstance(conversationId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, feedbackFragment).commit();
        } else {
            feedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        feedbackFragment.refresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
