/*
 * Collects a description for the HipalEventEntity passed in the "activity" extra and creates the
 * event on the server. submit writes the text into the event, serializes it to JSON and sends it
 * with the current user id through AccountAPI.createEvent. CreateEventListener routes the reply
 * back to handleResponse, which either broadcasts "com.action.add.activity" and closes the screen,
 * or shows the server's error. The submitting flag blocks a second request while one is in flight.
 */
package com.ixmevia.hipal.active;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.HipalEventEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class DescriptionActivity extends BasicActivity{
	@InjectView(R.id.et_des)
	EditText etDes;
	
	HipalEventEntity event;
	
	/**
	 * Set to true just before the request is sent. It is cleared in handleResponse, or by the
	 * listener when the response is null.
	 */
	boolean submitting = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.description_layout);
		ButterKnife.inject(this);
		initEvent();
		initTitle();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.subimt, menu);
		return true;
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_submit:
			submit();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void initTitle(){
		setupToolbar(getResources().getString(R.string.input_activity_des));
	}
	
	private void initEvent(){
		Bundle bundle = this.getIntent().getExtras();
		event = (HipalEventEntity) bundle.get("activity");
	}
	
	private void submit(){
		// Repeated taps on submit while a request is in flight send nothing more.
		if (submitting) {
			return;
		}
		// TextUtils.isEmpty only checks for zero length, so a description of just spaces still
		// passes.
		if(TextUtils.isEmpty(etDes.getText())){
			ToastUtils.show(DescriptionActivity.this, getResources().getString(R.string.input_activity_pl));
		}else{
			// The detail must be set before serialization so that the JSON includes it.
			event.setDetail(etDes.getText().toString());
			submitting = true;
			CreateEventListener listener = new CreateEventListener(this);
			AccountAPI.createEvent(DescriptionActivity.this, GsonUtils.toJsonString(event), ApplicationOutsystems.getInstance().getUserInfo().getUserId(), listener);
			showProgressDialog();
		}
	}
	
	/**
	 * Clears the dialog and the flag first, so the user can retry after an error reply.
	 */
	void handleResponse(String response){
		dismissProgressDialog();
		submitting = false;
		if (JsonUtils.isSuccess(response)){
			ToastUtils.show(DescriptionActivity.this,  getResources().getString(R.string.create_activity_secusess));
			Intent intent = new Intent();
        	// Any receiver registered for this action learns that a new event was created.
        	intent.setAction("com.action.add.activity");
        	sendBroadcast(intent);
			finish();
		}else{
			// Shows the error message taken from the response body.
			ToastUtils.show(DescriptionActivity.this,  JsonUtils.getErrorMessage(response));
		}
	}

	/**
	 * A raw Response.Listener. onResponse assumes the payload is a String and casts it.
	 */
	private static final class CreateEventListener implements Response.Listener {
		final DescriptionActivity activity;

		CreateEventListener(DescriptionActivity activity) {
			this.activity = activity;
		}

		public void onResponse(Object response) {
			deliverResponse((String) response);
		}

		public void deliverResponse(String response) {
			// A null response (failed request) only lets the user submit again. Responses that arrive
			// after the screen starts finishing are dropped, so no dialog or toast reaches a closing
			// activity.
			if (response == null) {
				activity.submitting = false;
			} else {
				if (activity.isFinishing()) {
					return;
				}
				activity.handleResponse(response);
			}
		}
	}
}
