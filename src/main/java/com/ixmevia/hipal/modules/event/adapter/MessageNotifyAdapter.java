/*
 * Shows circle notification messages as rows with sender avatar, name, message text and time. The
 * list is set at construction, then replaced with setData or extended with appendData, and both
 * refresh the view. getView reads a reply code from each entity, hides messages whose code starts
 * with 888, and otherwise parses the entity's content as JSON for sender and text. Every branch
 * writes all four row views, so recycled rows never keep the previous message.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifyAdapter extends BaseAdapter {
    private LayoutInflater inflater;// 加载布局
    /**
     * Held by reference. appendData adds into this same list object, so the caller's list grows
     * with it.
     */
    private List<CircleMessageEntity> list;
    private Context context;
    private ImageLoader imageLoader;// ImageLoader对象
    private DisplayImageOptions options;// ImageLoader配置参数

    public MessageNotifyAdapter(Context context,
                                List<CircleMessageEntity> list2) {

        // The inflater is fetched once from the context's system service and reused for every row.
        this.context = context;
        this.list = list2;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);// LayoutInflater
        // 加载布局
        initImageUtil();

    }

    /**
     * 设置或更换数据源，并强制页面更新
     *
     * @param list2 数据源
     */
    public void setData(List<CircleMessageEntity> list2) {
        // Replaces the reference rather than copying, then asks the list view to rebind.
        this.list = list2;
        notifyDataSetChanged();
    }

    /**
     * 追加数据到当前数据源，并强制页面更新
     *
     * @param list2 数据源
     */
    public void appendData(List<CircleMessageEntity> list2) {
        // A null argument is ignored. If no list exists yet, the argument itself is adopted, so
        // later appends mutate it.
        if (list2 != null) {
            if (list == null) {
                list = list2;
            } else {
                list.addAll(list2);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * All rows share these options. The empty-URI placeholder is what the null displayImage calls
     * below rely on.
     */
    private void initImageUtil() {
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_male720)
                .showImageForEmptyUri(R.drawable.default_male720)
                .showImageOnFail(R.drawable.default_male720)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new FadeInBitmapDisplayer(100))
                .displayer(new RoundedBitmapDisplayer(10)).build();
    }

    @Override
    public int getCount() {
        // The list must be non-null. There is no guard here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_item, null);
            viewholder.img = (ImageView) convertView
                    .findViewById(R.id.iv_avatar);
            viewholder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewholder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            viewholder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        CircleMessageEntity entity = list.get(position);

        // The reply code is turned into a string with String.valueOf, and its first three
        // characters decide whether the row shows content.
        String code = String.valueOf(entity.getReplyDesc());
        // 以888开头的消息不显示内容
        if (!"888".equals(code.substring(0, 3))) {
            String content = entity.getContent();
            try {
                // content must be a JSON object. On JSONException the stack trace is printed and
                // the row is cleared.
                JSONObject contentJson = new JSONObject(content);
                // optString returns an empty string for a missing key, so all four values are
                // non-null.
                String msgcontent = contentJson.optString("content");
                String nickName = contentJson.optString("nickName");
                String logoUrl = contentJson.optString("logoUrl");
                String isReadOnly = contentJson.optString("isReadOnly");

                // An empty logo URL is passed as null, so the loader shows the default placeholder
                // instead of the previous row's avatar.
                if (!"".equals(logoUrl) && logoUrl != null) {
                    imageLoader.displayImage(logoUrl, viewholder.img,
                            options);
                } else {
                    imageLoader.displayImage(null, viewholder.img, options);
                }

                viewholder.tv_name.setText(nickName);
                // The length filter caps the text set on tv_content at 200 characters. It is
                // re-applied on every bind.
                viewholder.tv_content
                        .setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                                200)});

                // Two reply codes replace the JSON text with fixed phrases: 12101 for a comment
                // and 12100 for a like. Every other code shows the parsed content.
                if ("12101".equals(code)) {// 评论
                    viewholder.tv_content.setText("评论了你的主题");
                } else if ("12100".equals(code)) {// 点赞
                    viewholder.tv_content.setText("点赞了你的主题");
                } else {
                    viewholder.tv_content.setText(msgcontent);
                }
                // createTime is converted to a millisecond timestamp. Dividing by 1000 gives
                // seconds for the date helpers, and the result is compared with today's date
                // string.
                if (!TextUtils.isEmpty(entity.getCreateTime())) {
                    long timeStamp = DateTimeUtils.convertTampStap(entity
                            .getCreateTime());
                    String nowdate = DateTimeUtils.getCurrentTime2();
                    String date1 = DateTimeUtils.covertData(timeStamp / 1000
                            + "");

                    if (date1.equals(nowdate)) {
                        // 如果是当天 返回的时间戳 转换成时间
                        String s1 = DateTimeUtils
                                .convertTimeStamp(timeStamp / 1000 + "");// 时间
                        viewholder.tv_time.setText(s1);
                    } else {
                        // Older messages show only the text before the first space of createTime.
                        String ss = entity.getCreateTime().split(" ")[0];
                        viewholder.tv_time.setText(ss);
                    }
                } else {
                    viewholder.tv_time.setText("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                imageLoader.displayImage(null, viewholder.img, options);
                viewholder.tv_name.setText("");
                viewholder.tv_content.setText("");
                viewholder.tv_time.setText("");
            }
        } else {
            // 复用的条目清除上一条消息的内容
            viewholder.img.setImageDrawable(null);
            viewholder.tv_name.setText("");
            viewholder.tv_content.setText("");
            viewholder.tv_time.setText("");
        }
        return convertView;
    }

    /**
     * Caches the four child views of a message row, stored as the row's tag.
     */
    final class ViewHolder {
        ImageView img;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
    }
}
