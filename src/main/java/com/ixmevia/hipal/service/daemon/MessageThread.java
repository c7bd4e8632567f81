/*
 * Polls the server for messages on one background worker. run loops until interrupted: it sleeps
 * in INTERVAL steps while Global reports no login, and once logged in it fetches once and then
 * blocks until getMessages clears mFlag. Each fetch posts to two endpoints, stores every returned
 * message locally, marks each one read on the server, moves a saved newest-message time forward
 * for the next request, and then broadcasts. start and stop run and interrupt the loop through a
 * single-thread executor.
 */
package com.ixmevia.hipal.service.daemon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.torleto.util.DateHelper;
import com.torleto.util.PrefHelper;
import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.common.response.ResponseParser;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.db.dao.MessageDataHelper;
import com.ixmevia.hipal.modules.organize.Global;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息获取线程
 * 获取服务器消息
 */
public class MessageThread implements Runnable {

    private static final String TAG = "MessageThread";

    /**
     * Milliseconds between login checks; once logged in, the loop waits for getMessages instead of
     * sleeping.
     */
    private static final int INTERVAL = 3000;    // 轮询检测间隔

    private static final String BASE_URL = AppConfig.getDefaultBaseUrl();

    // 线程池
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private Context mContext;
    /**
     * 0 means a fetch is due and 1 means the fetch is done and the loop is waiting; run sets it to
     * 1 and getMessages sets it back to 0 under this object's lock.
     */
    private int mFlag = 0;

    public MessageThread(Context context) {
        mContext = context;
    }

    // 启动
    public void start() {
        Log.d(TAG, "start.");
        // A new executor replaces the field on each start, and stop shuts down only the latest
        // one; the Thread passed in is used only as a Runnable and never started itself.
        mExecutor = Executors.newSingleThreadExecutor();
        mExecutor.execute(new Thread(this));
    }

    // 停止
    public void stop() {
        Log.d(TAG, "stop.");
        // shutdownNow interrupts the worker, which ends run when the worker is in sleep or wait.
        mExecutor.shutdownNow();
    }

    /**
     * Asks for one more fetch; if a fetch is running, the reset flag makes the loop skip waiting
     * and fetch again.
     */
    public synchronized void getMessages() {
        mFlag = 0;
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            try {
                Log.d(TAG, "begin...");
                // 判断是否登录
                if (!Global.isLogined()) {
                    Log.d(TAG, "not login...");
                    Thread.sleep(INTERVAL);
                    continue;
                }
                // 获取消息
                if (mFlag == 0) {
                    // The flag is set before fetching so that a getMessages call made during the
                    // fetch is still seen afterwards.
                    mFlag = 1;
                    doGetMessages();
                }
            } catch (InterruptedException e) {
                Log.d(TAG, "exit.");
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // 阻塞
                Log.d(TAG, "wait...");
                synchronized (this) {
                    // A while rather than an if, so the thread goes on only once mFlag really is
                    // 0.
                    while (mFlag != 0) {
                        wait();
                    }
                }
            } catch (InterruptedException e) {
                Log.d(TAG, "exit.");
                break;
            }
        }
    }


    // 获取消息
    private void doGetMessages() {
        Log.d(TAG, "get messages...");
        List<CircleMessageEntity> msg;
        // 获取最新消息
        String url = BASE_URL + "messages/getReceiverMessage";
        // mesgTime sends the saved time with this request; after storing, the saved time moves to
        // the newest createTime seen.
        String params = getReceiverMessageParams();
        msg = getMessage(url, params);
        if (msg != null) {
            setMsgTime(msg);
        }
        // 获取未处理的消息
        url = BASE_URL + "messages/getUntreatedMessage";
        params = getUntreatedMessageParams();
        // Untreated messages are stored and marked read the same way, but they do not move the
        // saved time.
        msg = getMessage(url, params);

        // One broadcast per fetch, sent even when neither call returned anything.
        sendBroadcast();
    }

    /**
     * Returns null for an empty reply or an empty list, otherwise the parsed list; each item is
     * inserted and then reported read with its own post, so n messages cost n extra requests.
     */
    private List<CircleMessageEntity> getMessage(String url, String params) {
        List<CircleMessageEntity> ret = null;
        String resp = HttpHelper.post(url, params);
        if (resp == null || resp.length() == 0)
            return ret;

        ret = ResponseParser.parseList(resp, CircleMessageEntity.class);
        if (ret == null || ret.size() == 0) {
            ret = null;
            return ret;
        }
        // 存储并设置服务器上该消息为已读
        for (CircleMessageEntity item : ret) {
            MessageDataHelper.insert(item);
            setMessageIsRead(item.getMessageId());
        }
        return ret;
    }

    // 设置服务器上该消息已读
    private void setMessageIsRead(String msgId) {
        String url = BASE_URL + "messages/messageIsRead";
        RequestParams params = new RequestParams();
        params.put("messageId", msgId);
        // The reply is ignored, so a failed mark is not retried here.
        HttpHelper.post(url, params.toString());
    }

    // 获取最新消息服务参数
    private String getReceiverMessageParams() {
        RequestParams params = new RequestParams();
        params.put("receiver", Global.getUid());
        params.put("isAll", Boolean.valueOf(false));
        String mesgTime = getMsgTime();
        params.put("mesgTime", mesgTime);
        return params.toString();
    }

    // 获取未回复消息服务参数
    private String getUntreatedMessageParams() {
        RequestParams params = new RequestParams();
        params.put("receiver", Global.getUid());
        params.put("isAll", Boolean.valueOf(false));
        return params.toString();
    }

    // 读取时间，如果从未写入/读取过，则默认为当前时间
    private String getMsgTime() {
        // This fixed-width, year-first pattern makes string order match time order, which the
        // comparison in setMsgTime(List) relies on.
        String now = DateHelper.getDatetime("yyyy-MM-dd HH:mm:ss");
        String ret = PrefHelper.getString(mContext, "get receiver time", now);
        // When the read value equals now, whether on first use or because the stored time is the
        // current second, it is written back so later reads return the same value.
        if (ret.compareTo(now) == 0)
            setMsgTime(ret);
        return ret;
    }

    // 写入时间
    private void setMsgTime(String time) {
        PrefHelper.setString(mContext, "get receiver time", time);
    }

    // 更新时间
    private void setMsgTime(List<CircleMessageEntity> list) {
        if (list == null || list.size() == 0)
            return;

        String time = getMsgTime();
        for (CircleMessageEntity item : list) {
            if (item == null)
                continue;

            String temp = item.getCreateTime();
            if (TextUtils.isEmpty(temp))
                continue;

            // Keeps the largest createTime; items with no time are skipped, and if none is later
            // the saved time is written back unchanged.
            if (temp.compareTo(time) > 0)
                time = temp;
        }
        setMsgTime(time);
    }

    // 发广播提示有新消息
    private void sendBroadcast() {
        Intent intent = new Intent("com.action.show_message");
        if (mContext != null)
            mContext.sendBroadcast(intent); // 发广播通知界面刷新
    }
}
