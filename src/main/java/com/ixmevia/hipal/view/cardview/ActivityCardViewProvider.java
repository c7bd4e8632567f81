/*
 * Renders one activity card in a material list. The chained setters store the image, texts, status
 * and highlight flag, and each one calls notifyDataSetChanged. render then copies these values
 * into the views of cardview_activity_item. setStatus sets both the numeric status and the
 * localized state text. render uses the number to pick the state badge background and shows the
 * text on that badge.
 */
package com.ixmevia.hipal.view.cardview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dexafree.materialList.card.Card;
import com.dexafree.materialList.card.CardProvider;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.http.HipalPicasso;

/**
 * 活动展示
 */
public class ActivityCardViewProvider extends CardProvider<ActivityCardViewProvider> {

    /**
     * The text fields start empty rather than null. Until setStatus runs, the state badge
     * therefore shows no text, while status 0 already gives it the not-started background.
     */
    private String imageUrl = "";
    private String imageText = "";
    private String title = "";
    private String type = "";
    private String teamLeader = "";
    private String num = "";
    private String stateText = "";
    private int status;
    private int highlighted;

    /**
     * This is the layout whose child views render(View, Card) looks up by id, so every id used
     * there must exist in it.
     */
    @Override
    public int getLayout() {
        return R.layout.cardview_activity_item;
    }

    @Override
    public void render(View view, Card card) {
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView img_tv = (TextView) view.findViewById(R.id.img_tv);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
        TextView tv_team_leader = (TextView) view.findViewById(R.id.tv_team_leader);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
        View v_tv_bg = view.findViewById(R.id.v_tv_bg);

        // With no URL, the placeholder icon is set directly, so a reused view does not keep an
        // earlier activity's picture. A failed load also falls back to the same icon.
        if(!TextUtils.isEmpty(imageUrl)) {
            HipalPicasso.getPicasso(getContext()).load(imageUrl).error(R.drawable.icon_no_photo).placeholder(R.drawable.icon_no_photo).into(img);
        }else {
            img.setImageResource(R.drawable.icon_no_photo);
        }
        // Unlike the fields below, an empty imageText leaves img_tv's current text in place; the
        // view is shown or hidden by the highlight check at the end.
        if(!TextUtils.isEmpty(imageText)){
            img_tv.setText(imageText);
        }
        // Each text is set to "" when empty, so a reused card view never keeps the previous card's
        // text.
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }else{
            tv_title.setText("");
        }
        if(!TextUtils.isEmpty(type)){
            tv_type.setText(type);
        }else{
            tv_type.setText("");
        }
        if(!TextUtils.isEmpty(teamLeader)){
            tv_team_leader.setText(teamLeader);
        }else{
            tv_team_leader.setText("");
        }
        if(!TextUtils.isEmpty(num)){
            tv_num.setText(num);
        }else{
            tv_num.setText("");
        }
        if(!TextUtils.isEmpty(stateText)){
            tv_state.setText(stateText);
        }else{
            tv_state.setText("");
        }
        // 1 gives the underway badge and 0 the not-started badge. Every other value, including 2
        // and any unknown number such as 7, gives the ended badge.
        if(status == 1){
            tv_state.setBackgroundResource(R.drawable.activity_icon_underway);
        }else if(status == 0){
            tv_state.setBackgroundResource(R.drawable.activity_icon_notstarted);
        }else {
            tv_state.setBackgroundResource(R.drawable.activity_icon_end);
        }

        //活动高亮显示
        v_tv_bg.setVisibility(highlighted == 1 ? View.VISIBLE : View.GONE);
        // Only highlighted == 1 shows the overlay and its label; 0 or any other number hides both.
        img_tv.setVisibility(highlighted == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 活动图片
     */
    public ActivityCardViewProvider setImageUrl(String imageUrl){
        // Each setter calls notifyDataSetChanged() after storing its value and returns this so
        // calls can be chained.
        this.imageUrl = imageUrl;
        notifyDataSetChanged();
        return this;
    }
    /**
     * 图片标示说明
     */
    public ActivityCardViewProvider setImageText(String imageText){
        this.imageText = imageText;
        notifyDataSetChanged();
        return this;
    }
    /**
     * 标题
     */
    public ActivityCardViewProvider setTitle(String title){
        this.title = title;
        notifyDataSetChanged();
        return this;
    }
    /**
     * 活动类型
     */
    public ActivityCardViewProvider setType(String type){
        this.type = type;
        notifyDataSetChanged();
        return this;
    }
    /**
     * 领队
     */
    public ActivityCardViewProvider setTeamLeader(String teamLeader){
        this.teamLeader = teamLeader;
        notifyDataSetChanged();
        return this;
    }
    /**
     * 活动人数
     */
    public ActivityCardViewProvider setNum(String num){
        this.num = num;
        notifyDataSetChanged();
        return this;
    }

    /**
     * 活动是否高亮显示
     */
    public ActivityCardViewProvider setHighlighted(int highlighted){
        // Only the value 1 turns highlighting on in render.
        this.highlighted = highlighted;
        notifyDataSetChanged();
        return this;
    }

    /**
     *活动状态
     * @param status 1：进行中，0：未开始，2：已结束
     */
    public ActivityCardViewProvider setStatus(int  status){
        this.status = status;
        // For values outside 0 to 2, stateText keeps its previous value, while render still shows
        // the ended badge. For example, setStatus(1) and then setStatus(5) shows the in-progress
        // text on the ended background.
        switch (status){
            case 0:
                stateText = getContext().getString(R.string.activity_before);
                break;
            case 1:
                stateText = getContext().getString(R.string.activity_ing);
                break;
            case 2:
                stateText = getContext().getString(R.string.activity_after);
                break;
        }
        notifyDataSetChanged();
        return this;
    }
}
