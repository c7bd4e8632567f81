/*
 * Shows a feed of posts in a RecyclerView, where each null entry in the list becomes a loading
 * footer and every other entry becomes a post row. The row view type picks the layout and holder,
 * and binding fills the name, publish time, avatar, like count, content text and like icon from
 * the entity. Sport-record posts also fill the distance, duration and calorie views. Taps on the
 * like icon and on the record area go to the registered OnListener with the row position.
 */
package com.ixmevia.hipal.group;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.entity.DynamicEntity;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.utils.DateTimeUtils;

import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> {
    /**
     * View type for a post row; it is paired with viewTypeFooter, and onCreateViewHolder compares
     * against this value only.
     */
    private final int viewTypeItem = 1;
    /**
     * View type for a null list entry, which gets the load-more footer layout.
     */
    private final int viewTypeFooter = 0;

    private Context context;
    /**
     * Held by reference, so the caller's changes show up after a notify call; null entries stand
     * for the footer.
     */
    private List<DynamicEntity> entities;
    private CircleEntity circle;

    /**
     * Callbacks for row taps; onAddOneClick also receives that row's add-one text view.
     */
    public interface OnListener {
        void onAddOneClick(int position, View v);

        void onRecordClick(int position);
    }

    /**
     * Set through setOnListener; record-area taps do nothing while it is null.
     */
    OnListener listener;

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    public DynamicAdapter(Context context, List<DynamicEntity> list, CircleEntity circle) {
        this.context = context;
        this.entities = list;
        this.circle = circle;
    }

    @Override
    public long getItemId(int position) {
        return entities.hashCode();
    }

    // A null entry marks the "load more" footer
    @Override
    public int getItemViewType(int position) {
        return entities.get(position) == null ? viewTypeFooter : viewTypeItem;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Any view type other than viewTypeItem gets the footer layout and holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .dy_item, parent, false);
            holder = new Holder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .foot_view, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer rows need no data, so the view keeps its inflated state.
        if (holder instanceof FooterViewHolder) {

        } else if (holder instanceof Holder) {
            DynamicEntity entity = entities.get(position);
            String contentType = entity.getContentType();
            ((Holder) holder).nickNameText.setText(entity.getNickName());

            // Posts from today show the time, older ones show the date
            String curDate = DateTimeUtils.getCurrentDate();
            // The creation time is parsed to milliseconds and divided by 1000, because the date
            // and time formatters take seconds as a string.
            long millis = DateTimeUtils.getTimeMillis(entity.getCreationTime());
            String d = DateTimeUtils.formatDate("" + millis / 1000);
            // Text before the first space of the raw creation time, shown for posts not from
            // today.
            String t = entity.getCreationTime().split(" ")[0];
            // Same day as now: show the formatted time; any other day: show the date part of the
            // raw string.
            if (d.equals(curDate)) {
                String diff = DateTimeUtils.formatTime("" + millis / 1000);
                ((Holder) holder).publishTimeText.setText(diff);
            } else {
                ((Holder) holder).publishTimeText.setText(t);
            }
            // With no logo path the avatar shows the default image.
            if (!TextUtils.isEmpty(entity.getLogoPath())) {
                // The default image is shown while loading and on failure.
                HipalPicasso.getPicasso(context).load(entity.getLogoPath())
                        .error(R.drawable.default_male)
                        .placeholder(R.drawable.default_male)
                        .into(((Holder) holder).avatar);
            } else {
                // A recycled holder may still have a load pending for an earlier post; cancelling
                // it keeps that image from replacing the default.
                HipalPicasso.getPicasso(context).cancelRequest(((Holder) holder).avatar);
                ((Holder) holder).avatar.setImageResource(R.drawable.default_male);
            }
            ((Holder) holder).likeCountText.setText("" + entity.getNum_of_likes());

            // Only record posts fill the sport-record views and set the record caption here.
            if (CommonConstant.recordType.equals(contentType)) {
                bindSportRecord(holder, entity, position);
            } else if (CommonConstant.textPictureType.equals(contentType)) {

            } else if (CommonConstant.textType.equals(contentType)) {

            }

            // Shared text replaces any caption. Record posts without it keep the caption from
            // bindSportRecord; other types are cleared so a recycled row loses its old text.
            if (!TextUtils.isEmpty(entity.getShareContents())) {
                ((Holder) holder).contentText.setText(entity.getShareContents());
            } else if (!CommonConstant.recordType.equals(contentType)) {
                ((Holder) holder).contentText.setText("");
            }

            // The pressed praise icon marks a post the user has liked.
            if (entity.isLike()) {
                ((Holder) holder).likeIcon.setImageResource(R.drawable.game_icon_praise_prss);
            } else {
                ((Holder) holder).likeIcon.setImageResource(R.drawable.game_icon_praise);
            }
            ((Holder) holder).likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time and reaches the listener with
                    // this row's add-one view.
                    listener.onAddOneClick(position, ((Holder)holder).addOneText);
                }
            });
        }
    }

    /**
     * Needs getRecordEntity() to be non-null. It sets a fixed caption, wires the record tap and
     * formats distance, duration and calories.
     */
    private void bindSportRecord(RecyclerView.ViewHolder holder, DynamicEntity entity, final int
            position) {

        ((Holder) holder).contentText.setText("分享了一条运动记录");
        ((Holder) holder).recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRecordClick(position);
            }
        });

        // Mileage is divided by 1000.0 before formatting, for example 5230 becomes 5.23.
        String mileStr = CommonConstant.twoDecimalFormat.format(entity.getRecordEntity()
                .getMileage() / 1000.0d);
        // The unit text is appended after the number, so spans over the range from 0 to
        // mileStr.length() style only the number.
        SpannableStringBuilder ssb = new SpannableStringBuilder(mileStr + "公里");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ssb.setSpan(colorSpan, 0, mileStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // AbsoluteSizeSpan with an int takes pixels, so the number is drawn at 40 px while the
        // unit keeps the view's text size.
        ssb.setSpan(new AbsoluteSizeSpan(40), 0, mileStr.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Holder) holder).distanceText.setText(ssb);

        long timeCost = entity.getRecordEntity().getTimeCost();
        // The raw time cost is passed to formatDuration as is.
        String timeCostStr = DateTimeUtils.formatDuration(timeCost);

        ((Holder) holder).timeCostText.setText(timeCostStr);
        ((Holder) holder).caloriesText.setText(CommonConstant.integerFormat.format(entity
                .getRecordEntity().getKilocalorie()));
    }

    /**
     * Holder for the footer row, which shows the load-more progress bar.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.rcv_load_more);
        }
    }

    /**
     * Looks up each row view once, so binding can reuse the references when the holder is
     * recycled.
     */
    class Holder extends RecyclerView.ViewHolder {
        public TextView nickNameText;

        public ImageView avatar;
        public TextView publishTimeText;

        public TextView contentText;
        public TextView likeCountText;
        public TextView addOneText;
        public TextView distanceText;
        public ImageView likeIcon;
        public ImageView sportTypeIcon;
        public TextView timeCostText;
        public TextView caloriesText;
        public View recordLayout;

        public Holder(View view) {
            super(view);
            likeIcon = (ImageView) view.findViewById(R.id.iv_like);
            addOneText = (TextView) view.findViewById(R.id.tv_add_one);
            avatar = (ImageView) view.findViewById(R.id.iv_dy_member);
            nickNameText = (TextView) view.findViewById(R.id.tv_dy_nickName);
            contentText = (TextView) view.findViewById(R.id.tv_dy_typestr);
            publishTimeText = (TextView) view.findViewById(R.id.publish_time);

            distanceText = (TextView) view.findViewById(R.id.tv_kilo);
            timeCostText = (TextView) view.findViewById(R.id.tv_costtime);
            caloriesText = (TextView) view.findViewById(R.id.tv_cali0);
            sportTypeIcon = (ImageView) view.findViewById(R.id.dynamic_record_sport_type);
            likeCountText = (TextView) view.findViewById(R.id.tv_like_count);
            recordLayout = view.findViewById(R.id.layout_sport_record);
        }
    }
}
