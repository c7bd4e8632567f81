/*
 * Shows a question dialog for joining a circle and acts on the answer. getInstance keeps one
 * shared helper and replaces its weakly held context on every call, so it must be called with the
 * current activity before joinDialog, which reads that context. A correct answer either adds the
 * member right away through CircleAPI or, for circles that need review, opens the audit message
 * screen.
 */
package com.ixmevia.hipal.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.modules.circle.JoinCircleSendAuditMsgActivity;
import com.ixmevia.hipal.utils.ToastUtils;

/**
 * 圈子操作
 * 
 */
public class CircleHelper {
	private static CircleHelper circleHelper;
	private static Context ctx;
	/**
	 * Held weakly so the helper does not keep an activity alive; each getInstance call overwrites
	 * it.
	 */
	private static WeakReference<Context> ctxRef;

	private CircleHelper() {
	}

	public static synchronized CircleHelper getInstance(Context context) {
		if (circleHelper == null) {
			circleHelper = new CircleHelper();
		}
		ctxRef = new WeakReference<Context>(context);
		return circleHelper;
	}

	/**
	 * The circle's applyOptionMap must hold title and value entries: title is shown as the
	 * question and value is the expected answer.
	 */
	public void joinDialog(final String userId, final String groupId,
			final CircleAPI circleApi, final CircleEntity circleEntity) {
			final Context ctx = ctxRef.get();
			String title = circleEntity.getApplyOptionMap().get("title")
					.toString();
			final String value = circleEntity.getApplyOptionMap().get("value")
					.toString();
			AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
			dialog.setTitle("回答问题啦");
			
			LayoutInflater  inflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.edit_dialog_activity, null); 

			TextView tv_request = (TextView) view.findViewById(R.id.tv_request);
			final EditText et_iput_answer = (EditText) view
					.findViewById(R.id.et_iput_answer);

			tv_request.setText("问题：" + title + "?");

			dialog.setView(view);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The typed answer is trimmed and must equal value exactly, case included; an
					// empty expected value rejects every answer.
					String et_iput_answerTxt = et_iput_answer.getText()
							.toString().trim();
					// After a correct answer, isAudit 0 joins directly, with the context cast to
					// BaseActivity, so getInstance must have received one. Any other isAudit value
					// opens the audit message screen, passing groupId as an extra.
					if (TextUtils.isEmpty(value)
							|| !et_iput_answerTxt.equals(value)) {
						// show toast问题的答案不正确
						ToastUtils.ShowTextToastShort(ctx, "问题的答案不正确,无法加入该号团");
					} else if (circleEntity.getIsAudit() == 0) {
						// 加入
						circleApi.addCircleMember(userId, groupId,
								(BaseActivity) ctx,
								1233533);
					} else {
						// 跳入验证信息输入界面初始 page
						Intent intent = new Intent(ctx,
								JoinCircleSendAuditMsgActivity.class);
						intent.putExtra("groupId", groupId);
						ctx.startActivity(intent);
					}
					// The dialog closes after every confirm, whether or not the answer was
					// accepted.
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();


	}

}
