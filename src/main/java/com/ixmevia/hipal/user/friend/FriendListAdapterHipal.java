/*
 * Shows a friend list in a RecyclerView, grouped under sticky headers by the first character of
 * each user's sort letters. Rows are built from friend_list_item and filled with the nickname, a
 * rounded avatar loaded through HipalPicasso, and the mileage in km. Tapping a row opens
 * UserDetailActivity with the whole UserInfo, and a long press passes the user to the delete
 * listener if one is set. The constructor hands the same list to the base adapter's setItems.
 * Counting and row binding read the users field, while the header methods read through the base
 * adapter's getItem.
 */
package com.ixmevia.hipal.user.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.content.Intent;
import android.os.Bundle;

import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.user.HipalBaseAdapter;
import com.ixmevia.hipal.user.UserDetailActivity;
import com.ixmevia.hipal.widgets.roundedimage.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.io.Serializable;
import java.util.List;

public class FriendListAdapterHipal extends HipalBaseAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Row binding, counting and ids read this list by index. The constructor passes the same
     * reference to setItems, and the header methods read through that.
     */
    List<UserInfo> users;
    Context context;

    /**
     * Stays null until setOnDeleteListener is called. While it is null, a long press returns false
     * and is not consumed.
     */
    OnDeleteFreindsLstner deleteListener;

    interface OnDeleteFreindsLstner {
        void onDeleteFriend(UserInfo info);
    }

    public void setOnDeleteListener(OnDeleteFreindsLstner deleteLinstener) {
        this.deleteListener = deleteLinstener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ContactViewHolder instances.
        bindContactViewHolder((ContactViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactViewHolder(parent,viewType);
    }

    public FriendListAdapterHipal(List<UserInfo> users, Context context) {
        this.users = users;
        this.context = context;
        setItems(users);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from UserInfo.hashCode, so two users with equal hashes get the same id.
        return users.get(position).hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friend_list_head, parent,false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // header view.
        return new RecyclerView.ViewHolder(view) {};
    }

    public ContactViewHolder createContactViewHolder(ViewGroup parent, int view) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_list_item, parent, false);
        return new ContactViewHolder(v);
    }

    /**
     * The header shows only the first character of the sort letters. An empty sort-letters string
     * would throw StringIndexOutOfBoundsException here.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((TextView) viewholder.itemView.findViewById(R.id.tv_friend_head))
                .setText(String.valueOf(getItem(position).getSortLetters().charAt(0)));
    }

    /**
     * The listeners capture position and look up users.get(position) only when clicked, so they
     * act on whatever user is at that index at that moment.
     */
    public void bindContactViewHolder(ContactViewHolder holder, final int position) {
        holder.nameText.setText(users.get(position).getNickName());
        // When the logo URL is null or empty, no load is started; any pending load into the
        // avatar view is cancelled and the view is cleared.
        if(!TextUtils.isEmpty(users.get(position).getLogoUrl())) {
            Transformation transformation = new RoundedTransformationBuilder().build();
            HipalPicasso.getPicasso(context).load(users.get(position).getLogoUrl())
                    .transform(transformation)
                    .into(holder.avatarView);
        } else {
            HipalPicasso.getPicasso(context).cancelRequest(holder.avatarView);
            holder.avatarView.setImageDrawable(null);
        }
        // The mileage is divided by 1000 before formatting; for example, 12345 becomes 12.345,
        // which is formatted with oneDecimalFormat and given a "km" suffix.
        holder.distanceText.setText(CommonConstant.oneDecimalFormat.format(users.get(position).getTotalMileage()/1000.0)+"km");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserDetailActivity.class);
                Bundle bundle = new Bundle();
                // UserInfo is cast to Serializable and stored under the key "userinfo". The cast
                // throws ClassCastException if the class does not implement it.
                bundle.putSerializable("userinfo",(Serializable) users.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(deleteListener==null)
                    return false;
                // Returning true consumes the long press, so no click is delivered afterwards.
                deleteListener.onDeleteFriend(users.get(position));
                return true;
            }
        });
    }

    @Override
    public long getHeaderId(int i) {
        // The header id is the character's code, so 'A' gives 65. Adjacent rows with the same
        // first character share one header, so the list needs to be ordered by sort letters for
        // each letter to appear once.
        return getItem(i).getSortLetters().charAt(0);
    }

    /**
     * The four child views are looked up once per inflated row and reused on every bind.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView distanceText;
        public ImageView avatarView;
        public RelativeLayout itemLayout;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.friend_tv_name);
            distanceText = (TextView) itemView.findViewById(R.id.friend_tv_km);
            avatarView = (ImageView) itemView.findViewById(R.id.friend_iv_headimage);
            itemLayout=(RelativeLayout)itemView.findViewById(R.id.friend_item);
        }

    }

}
