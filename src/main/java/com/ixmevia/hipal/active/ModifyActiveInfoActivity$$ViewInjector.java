/*
 * Binds the views of ModifyActiveInfoActivity's layout to its fields and routes clicks to its
 * onClick, mirroring the activity's @InjectView and @OnClick annotations. inject looks up each id
 * in source through the ButterKnife Finder and casts it to the field's type. For the six clickable
 * ids it also attaches a listener that forwards the clicked View to target.onClick, which then
 * switches on the view id. reset clears the fourteen view fields so the activity no longer holds
 * the views.
 */
package com.ixmevia.hipal.active;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class ModifyActiveInfoActivity$$ViewInjector {
    /**
     * findRequiredView throws when an id is absent from source's hierarchy, and the quoted text
     * names the field or method in that error. A layout change that drops one of these ids
     * therefore fails here at binding time rather than later as a null field.
     */
    public static void inject(ButterKnife.Finder finder, final ModifyActiveInfoActivity target, Object source) {
        // Reused for every view that needs both a field and a listener, so it only ever holds the
        // clickable view found most recently.
        View view;
        view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onClick'");
        target.ivPic = (ImageView) view;
        // All six listeners call the same target.onClick, and the activity tells them apart by
        // view id, so any id wired here must also have a case in that switch.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        // The cast requires tv_name to be an EditText in the layout, or it throws
        // ClassCastException during inject.
        target.tvName = (EditText) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvJiezhiTime = (TextView) finder.findRequiredView(source, R.id.tv_jiezhi_time, "field 'tvJiezhiTime'");
        view = finder.findRequiredView(source, R.id.rl_time_jiezhi, "field 'rlTimeJiezhi' and method 'onClick'");
        target.rlTimeJiezhi = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        target.tvStartTime = (TextView) finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
        view = finder.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'onClick'");
        target.rlStartTime = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        target.tvEndTime = (TextView) finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
        view = finder.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onClick'");
        target.rlEndTime = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        target.elName = (RelativeLayout) finder.findRequiredView(source, R.id.el_name, "field 'elName'");
        target.iv3 = (ImageView) finder.findRequiredView(source, R.id.iv_3, "field 'iv3'");
        target.ivLeft3 = (ImageView) finder.findRequiredView(source, R.id.iv_left3, "field 'ivLeft3'");
        target.iv4 = (ImageView) finder.findRequiredView(source, R.id.iv_4, "field 'iv4'");
        target.ivLeft4 = (ImageView) finder.findRequiredView(source, R.id.iv_left4, "field 'ivLeft4'");
        target.rlUpdateInfo = (RelativeLayout) finder.findRequiredView(source, R.id.rl_update_info, "field 'rlUpdateInfo'");
        // The cancel and commit buttons get a listener but no field, because the activity reaches
        // them only through onClick.
        view = finder.findRequiredView(source, R.id.bu_cancl, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.bun_commit, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
    }

    /**
     * Only the fields are cleared; the click listeners set in inject stay attached to the views.
     */
    public static void reset(ModifyActiveInfoActivity target) {
        target.ivPic = null;
        target.tvName = null;
        target.tvJiezhiTime = null;
        target.rlTimeJiezhi = null;
        target.tvStartTime = null;
        target.rlStartTime = null;
        target.tvEndTime = null;
        target.rlEndTime = null;
        target.elName = null;
        target.iv3 = null;
        target.ivLeft3 = null;
        target.iv4 = null;
        target.ivLeft4 = null;
        target.rlUpdateInfo = null;
    }
}
