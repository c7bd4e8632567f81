/*
 * A background worker that keeps the local friend table filled from the server. start runs run on
 * a new single-thread executor; each pass sleeps in 3-second steps until Global reports a login,
 * calls doGetFriends, and then waits on this object's monitor until getFriends sets mRequested.
 * The FLAG_FRIENDS bit in mFlag marks a finished fetch, so later passes skip the network, and
 * getFriends clears the bit to force a new fetch. stop calls shutdownNow, which interrupts the
 * executor thread and ends run at its next sleep or wait.
 */
package com.ixmevia.hipal.service.daemon;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.bean.Friend;
import com.ixmevia.hipal.common.response.ResponseParser;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.db.dao.FriendDao;
import com.ixmevia.hipal.modules.organize.Global;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DaemonThread implements Runnable {
	
	private static final String TAG = "DaemonThread";
	
	private static final String BASE_URL_LOCAL = AppConfig.getDefaultBaseUrl();
	
	private static final int INTERVAL = 3000;
	
	private final int FLAG_FRIENDS = 0x01;

	Context mContext;

	public DaemonThread(Context context) {
		mContext = context;
	}

	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	
	private int mFlag = 0;

	private boolean mRequested = false;

	public void start() {
		Log.d(TAG, "start.");
		mExecutor = Executors.newSingleThreadExecutor();
		// The Thread here is used only as a Runnable: the executor's own thread calls this.run,
		// and that is the thread stop interrupts.
		mExecutor.execute(new Thread(this));
	}

	public void stop() {
		Log.d(TAG, "stop.");
		mExecutor.shutdownNow();
	}
	
	public synchronized void getFriends(){
		mFlag &= ~FLAG_FRIENDS;
		mRequested = true;
		notifyAll();
	}

	@Override
	public void run() {
		while (true) {
			try {
				while (true) {
					Log.d(TAG, "begin...");
					if (Global.isLogined()) {
						break;
					} else {
						Log.d(TAG, "not login...");
						Thread.sleep(INTERVAL);
					}
				}
				doGetFriends();
			}catch(InterruptedException e){
				Log.d(TAG, "exit.");
				break;
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				Log.d(TAG, "wait...");
				synchronized (this) {
					// The while loop checks mRequested again after each wakeup, so a request made
					// during doGetFriends is not lost, and a spurious wakeup goes back to waiting.
					while (!mRequested) {
						wait();
					}
					mRequested = false;
					mFlag &= ~FLAG_FRIENDS;
				}
			} catch (InterruptedException e) {
				Log.d(TAG, "exit.");
				break;
			}
		}
	}

	private void doGetFriends() {
		// An early return when the bit is set makes a pass after a finished fetch cost nothing
		// until getFriends clears the bit.
		if((mFlag & FLAG_FRIENDS) == FLAG_FRIENDS){
			return;
		}
		Log.d(TAG, "get friends...");
		String url = new StringBuilder(String.valueOf(BASE_URL_LOCAL)).append(
				"friend/getFriendInfoList").toString();

		// For uid 1001 the form body is currentUserId=1001.
		String param = "currentUserId=" + Global.getUid();

		String response = HttpHelper.post(url, param);
		// A null or empty reply leaves the bit clear, so the next pass tries again.
		if (response == null || response.length() == 0) {
			return;
		}

		List<Friend> list = ResponseParser.parseList(response, Friend.class);
		if (list == null || list.size() == 0) {
			return;
		}
		
		for (Friend friend : list) {
			FriendDao.insert(friend);
		}
		
		String userId = AppConfig.getDefaultCustomerServiceId();
		// The customer-service account is fetched as one more entry and stored the same way; its
		// result does not affect the flag.
		doGetFriend(userId);
		
		// The bit is set only after the list has been stored, so any earlier return leaves the
		// fetch pending.
		mFlag |= FLAG_FRIENDS;
	}
	
	private void doGetFriend(String userId) {
		Log.d(TAG, "get get friend...");
		RequestParams params = new RequestParams();
		params.put("currentUserId", Global.getUid());
		params.put("toUserId", userId);
		String url = new StringBuilder(String.valueOf(BASE_URL_LOCAL)).append("friend/getUserInfo").toString();
		String response = HttpHelper.post(url, params.toString());
		if(response == null || response.length() == 0){
			return;
		}
		
		List<Friend> list = ResponseParser.parseList(response, Friend.class);
		if(list == null || list.size() == 0){
			return;
		}
		
		for(Friend friend : list){
			FriendDao.insert(friend);
		}
	}

}
