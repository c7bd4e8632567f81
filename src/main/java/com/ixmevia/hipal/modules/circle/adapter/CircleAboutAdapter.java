/*
 * Lists circle levels as rows. Each row takes an Integer level and shows that level's title
 * string, icon, member cap with the number highlighted, and the requirement for reaching the
 * level. getView picks all four values in one switch, gets the requirement text from getText and
 * hands everything to setView. A level outside 1 to 5 leaves the title and requirement empty and
 * the icon and cap text null.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.R;

import java.util.List;

public class CircleAboutAdapter extends BaseAdapter{
	/**
	 * Level numbers, expected to be 1 to 5; a null list is treated as empty by getCount and
	 * getItem.
	 */
	private List<Integer> list;
	private Context context;
	public CircleAboutAdapter(Context context,List<Integer> list){
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position past the end instead of throwing.
		return list!=null && list.size()>position?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Integer num = (Integer)getItem(position);		
		MyHolder myHolder = null;
		// The row is inflated once and its holder is kept in the tag; recycled views reuse that
		// holder.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.circle_about_level_item, null);
			myHolder = new MyHolder(convertView);
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolder)convertView.getTag();
		}
		
		// Defaults for a level that matches no case: empty strings plus a null drawable and null
		// spannable, so setView blanks the row rather than keeping content from a recycled view.
		String tag_tv_text="";
		Drawable  img = null;
		SpannableStringBuilder des1_tv_text=null;
		String des2_tv_text="";
		
		//创建高亮显示
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#0089cb"));  
		
		switch (num) {
		case 1:
			tag_tv_text = context.getResources().getString(R.string.cricle_level_1);
			img = context.getResources().getDrawable(R.drawable.cricle_level_1_ico);			
			String text; 
			text = "人数上限为150人";
			des1_tv_text = new SpannableStringBuilder(text);
			// The highlight starts at index 5, right after the five-character prefix, and runs for
			// the number's length; for level 1, "150" spans indices 5 to 8 with the end exclusive.
			int sub_1 = "150".length();
			des1_tv_text.setSpan(fcs, 5, 5+sub_1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			des2_tv_text = getText(1);		
			break;
		case 2:
			tag_tv_text = context.getResources().getString(R.string.cricle_level_2);
			img = context.getResources().getDrawable(R.drawable.cricle_level_2_ico);
			text = "人数上限为300人";
			des1_tv_text = new SpannableStringBuilder(text);
			int sub_2 = "300".length();
			des1_tv_text.setSpan(fcs, 5, 5+sub_2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			des2_tv_text = getText(2);		
			break;
		case 3:
			tag_tv_text = context.getResources().getString(R.string.cricle_level_3);
			img = context.getResources().getDrawable(R.drawable.cricle_level_3_ico);
			text = "人数上限为600人";
			des1_tv_text = new SpannableStringBuilder(text);
			int sub_3 = "600".length();
			des1_tv_text.setSpan(fcs, 5, 5+sub_3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			des2_tv_text = getText(3);		
			break;
		case 4:
			tag_tv_text = context.getResources().getString(R.string.cricle_level_4);
			img = context.getResources().getDrawable(R.drawable.cricle_level_4_ico);
			text = "人数上限为1500人";
			des1_tv_text = new SpannableStringBuilder(text);
			int sub_4 = "1500".length();
			des1_tv_text.setSpan(fcs, 5, 5+sub_4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			des2_tv_text = getText(4);		
			break;
		case 5:
			tag_tv_text = context.getResources().getString(R.string.cricle_level_5);
			img = context.getResources().getDrawable(R.drawable.cricle_level_5_ico);
			text = "人数上限为3000人";
			des1_tv_text = new SpannableStringBuilder(text);
			int sub_5 = "3000".length();
			des1_tv_text.setSpan(fcs, 5, 5+sub_5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			des2_tv_text = getText(5);		
			break;
		default:
			break;
		}
		
		// Every row, including one with an unmatched level, goes through the same setter, so a
		// recycled view never keeps the previous level's content.
		setView(myHolder, tag_tv_text, img, des1_tv_text, des2_tv_text);
		
		return convertView;
	}
	
	/**
	 * Looks up the four child views once, when the row is inflated.
	 */
	private class MyHolder{
		public  TextView circle_about_level_tag_tv;
		public  ImageView circle_about_level_log_ico;
		public  TextView circle_about_level_des1_tv;
		public  TextView circle_about_level_des2_tv;
		
		public MyHolder (View item){
			circle_about_level_tag_tv = (TextView)item.findViewById(R.id.circle_about_level_tag_tv);
			circle_about_level_log_ico = (ImageView)item.findViewById(R.id.circle_about_level_log_ico);
			circle_about_level_des1_tv = (TextView)item.findViewById(R.id.circle_about_level_des1_tv);
			circle_about_level_des2_tv = (TextView)item.findViewById(R.id.circle_about_level_des2_tv);
		}
	}
	
	/**
	 * 根据等级,获取文本内容
	 * @param level
	 * @return
	 */
	private String getText(int level){
		// Level 1 returns a fixed phrase. Levels 2 to 5 fill each template's single ? with a
		// member threshold and a mileage threshold and join the two; for example, level 2 yields
		// "号团人数超过130人,且累计总里程超过13000公里方可申请". In every case the mileage figure is 100 times the
		// member figure, and any other level returns the empty string.
		String resultFinal = "";
		String result1;
		String result2;
		result1 = "号团人数超过?人,";
		result2 = "且累计总里程超过?公里方可申请";
		switch (level) {
		case 1:
			resultFinal = "创建即可获得";
			break;
		case 2:
			result1 = result1.replace("?", "130");
			resultFinal = resultFinal+result1;
			result2 = result2.replace("?", "13000");
			resultFinal = resultFinal+result2;
			break;
		case 3:
			result1 = result1.replace("?", "280");
			resultFinal = resultFinal+result1;
			result2 = result2.replace("?", "28000");
			resultFinal = resultFinal+result2;
			break;
		case 4:
			result1 = result1.replace("?", "580");
			resultFinal = resultFinal+result1;
			result2 = result2.replace("?", "58000");
			resultFinal = resultFinal+result2;
			break;
		case 5:
			result1 = result1.replace("?", "1480");
			resultFinal = resultFinal+result1;
			result2 = result2.replace("?", "148000");
			resultFinal = resultFinal+result2;
			break;
		default:
			break;
		}
		
		return resultFinal;
	}
	
	/**
	 * 为页面赋值
	 * @param myHolder
	 * @param tag
	 * @param img
	 * @param des1
	 * @param des2
	 */
	private void setView(MyHolder myHolder,String tag,Drawable  img,SpannableStringBuilder des1,String des2){
		// The holder must be one built by getView; a null drawable or null text clears the
		// matching view.
		myHolder.circle_about_level_tag_tv.setText(tag);
		myHolder.circle_about_level_log_ico.setImageDrawable(img);	
		myHolder.circle_about_level_des1_tv.setText(des1);
		myHolder.circle_about_level_des2_tv.setText(des2);
	}
		
}
