/*
 * Builds two custom dialogs, a two-button confirmation and an end-of-workout summary of calories
 * burned. Each button is wired through MyDialogListener, which dismisses the dialog and then runs
 * the caller's callback. Both dialogs are returned without being shown and cannot be closed by the
 * back key or an outside touch. The caller must therefore call show(), and only the buttons close
 * them.
 */
package com.ixmevia.hipal.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.constants.Constants;

import java.util.Date;
import java.util.List;

public class DialogUtils {

    /**
     * 显示自定义的对话框
     */
	public static Dialog showCustomDialog(Context context,int title, int ensureText, MyDialogListenerCallback ensureListener,
			int cancelText, MyDialogListenerCallback cancelListener) {

        // title, ensureText and cancelText are string resource ids passed to setText(int), not
        // literal text.
        Dialog myDialog = new Dialog(context, R.style.dialog);
        myDialog.setContentView(R.layout.public_dialog_select);
        myDialog.setCanceledOnTouchOutside(false);

        TextView public_dialog_title = (TextView) myDialog.findViewById(R.id.public_dialog_title);
        Button public_dialog_ensure_btn = (Button) myDialog.findViewById(R.id.public_dialog_ensure_btn);
        Button public_dialog_cancel_btn = (Button) myDialog.findViewById(R.id.public_dialog_cancel_btn);


	        public_dialog_title.setText(title);
    		public_dialog_ensure_btn.setText(ensureText);
    		public_dialog_ensure_btn.setOnClickListener(new MyDialogListener(myDialog,ensureListener));
    		public_dialog_cancel_btn.setText(cancelText);
    		public_dialog_cancel_btn.setOnClickListener(new MyDialogListener(myDialog,cancelListener));
    		myDialog.setCancelable(false);
    		return myDialog;
	}



    /**
     * 显示自定义的对话框
     */
    public static Dialog showSportOverDialog(Context context,double totleBurn, final MyDialogListenerCallback ensureListener,
                                         final MyDialogListenerCallback cancelListener) {

        Dialog myDialog = new Dialog(context, R.style.dialog);
        myDialog.setContentView(R.layout.sport_over_burn_totle);
        myDialog.setCanceledOnTouchOutside(false);

        TextView sport_summary_burn_text = (TextView) myDialog.findViewById(R.id.sport_summary_burn_text);
        TextView sportSummaryBurnTotleText = (TextView) myDialog.findViewById(R.id.sport_summary_burn_totle_text);
        Button sport_summary_save_btn = (Button) myDialog.findViewById(R.id.sport_summary_save_btn);
        Button sport_summary_cancel = (Button) myDialog.findViewById(R.id.sport_summary_cancel);

        ImageView sport_summary_burn_fruit_1 = (ImageView) myDialog.findViewById(R.id.sport_summary_burn_fruit_1);
        ImageView sport_summary_burn_fruit_2 = (ImageView) myDialog.findViewById(R.id.sport_summary_burn_fruit_2);
        LinearLayout sport_summary_burn_fruit_layout = (LinearLayout) myDialog.findViewById(R.id.sport_summary_burn_fruit_layout);

        TextView sport_summary_burn_totle = (TextView) myDialog.findViewById(R.id.sport_summary_burn_totle);

        // The list is read as a Double count followed by a Bitmap. When the list is null or not
        // exactly two long, no fruit image or count is set.
        List<Object> result = SportUtils.getBurnImage(totleBurn, context, new Date(System.currentTimeMillis()));

        if(result!=null && result.size()==2){
             double totle = (Double) result.get(0);
             Bitmap bitMap = (Bitmap)result.get(1);

            // With a bitmap, the count is shown after an X, formatted by Constants.df1.
            if(bitMap!=null){
                sport_summary_burn_fruit_1.setImageBitmap(bitMap);
                String temp = Constants.df1.format(totle);
                sport_summary_burn_totle.setText("X" + temp);

            }else{

                // Without a bitmap, the burn is split into units of 605. Up to 605, one image
                // comes from the two-argument getBurnImage. Above it, the whole units show
                // sporting_fruit_17 with an X count and the remainder gets a second image.
                // Example: 1500 gives X2 and a remainder of 290.
                if (totleBurn <=605) {

                    Bitmap burnBitmap = SportUtils.getBurnImage(totleBurn, context);
                    sport_summary_burn_fruit_1.setImageBitmap(burnBitmap);

                }else{
                    int myBurn = (int) (totleBurn/605);
                    int surplusBurn = (int) (totleBurn%605);

                    sport_summary_burn_fruit_1.setImageResource(R.drawable.sporting_fruit_17);
                    sport_summary_burn_totle.setText("X"+myBurn);
                    sport_summary_burn_fruit_layout.setVisibility(View.VISIBLE);

                    Bitmap burnBitmap = SportUtils.getBurnImage(surplusBurn, context);
                    sport_summary_burn_fruit_2.setImageBitmap(burnBitmap);

                }

            }

        }




        String myBurnStr = context.getResources().getString(R.string.sporting_save_content_burned);
        // Every "?" in the string resource is replaced by the burn truncated to an int, so 320.9
        // shows as 320.
        sport_summary_burn_text.setText(myBurnStr.replace("?", (int)totleBurn+""));

        sport_summary_save_btn.setOnClickListener(new MyDialogListener(myDialog, ensureListener));
        sport_summary_cancel.setOnClickListener(new MyDialogListener(myDialog, cancelListener));

        myDialog.setCancelable(false);
        return myDialog;
    }



    /**
     * Dismisses its dialog first and then calls the callback. Either may be null and is then
     * skipped.
     */
    public static class MyDialogListener implements View.OnClickListener {

        Dialog myDialog;
        MyDialogListenerCallback myCallback;

        public MyDialogListener(Dialog myDialog, MyDialogListenerCallback myCallback) {
            super();
            this.myDialog = myDialog;
            this.myCallback = myCallback;
        }

        @Override
        public void onClick(View v) {

            if (myDialog != null) {
                myDialog.dismiss();
            }
            if (myCallback != null) {
                myCallback.callBakc();
            }

        }
    }

    /**
     * Single method that MyDialogListener runs after dismissing the dialog.
     */
    public interface  MyDialogListenerCallback {

        void callBakc();
    }

}
