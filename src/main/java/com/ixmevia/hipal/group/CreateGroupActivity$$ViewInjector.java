/*
 * Binds the views of the group-creation screen to the activity's fields and wires their clicks.
 * inject looks up thirteen views by id from source through the ButterKnife finder and casts each
 * to its field type. Six of them get a listener that forwards to the activity's single onClick,
 * which then branches on the view id. reset clears the same thirteen fields, so after it runs the
 * activity no longer refers to these views through them.
 */
package com.ixmevia.hipal.group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class CreateGroupActivity$$ViewInjector {
    /**
     * Must run after the layout is in place, because every lookup is required and the finder fails
     * with the quoted field and method description when an id is absent. target is final because
     * each anonymous listener below captures it.
     */
    public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.group.CreateGroupActivity target, Object source) {
        // Temporary used only for views that need both a field assignment and a click listener;
        // plain fields are cast and assigned in one step.
        View view;
        target.ivGroupHead = (ImageView) finder.findRequiredView(source, R.id.iv_group_head, "field 'ivGroupHead'");
        view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead' and method 'onClick'");
        target.rlHead = (RelativeLayout) view;
        // Every listener in this method makes the same call, so the activity tells the clicks
        // apart only by view.getId().
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View view) {
                        target.onClick(view);
                    }
                });
        target.tvGroupName = (TextView) finder.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName'");
        view = finder.findRequiredView(source, R.id.rl_hipal_name, "field 'rlHipalName' and method 'onClick'");
        target.rlHipalName = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View view) {
                        target.onClick(view);
                    }
                });
        target.tvGroupPlace = (TextView) finder.findRequiredView(source, R.id.tv_group_place, "field 'tvGroupPlace'");
        view = finder.findRequiredView(source, R.id.rl_hipal_place, "field 'rlHipalPlace' and method 'onClick'");
        target.rlHipalPlace = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View view) {
                        target.onClick(view);
                    }
                });
        // Here the click is taken by the organisation text view itself, while rlHipalZuzhi is
        // bound just below with no listener.
        view = finder.findRequiredView(source, R.id.tv_group_zuzhi, "field 'tvGroupZuzhi' and method 'onClick'");
        target.tvGroupZuzhi = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View view) {
                        target.onClick(view);
                    }
                });
        target.rlHipalZuzhi = (RelativeLayout) finder.findRequiredView(source, R.id.rl_hipal_zuzhi, "field 'rlHipalZuzhi'");
        target.rlHipalShenhe = (RelativeLayout) finder.findRequiredView(source, R.id.rl_hipal_shenhe, "field 'rlHipalShenhe'");
        target.etKouhao = (EditText) finder.findRequiredView(source, R.id.et_kouhao, "field 'etKouhao'");
        view = finder.findRequiredView(source, R.id.bu_save, "field 'buSave' and method 'onClick'");
        target.buSave = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View view) {
                        target.onClick(view);
                    }
                });
        target.llAll = (LinearLayout) finder.findRequiredView(source, R.id.ll_all, "field 'llAll'");
        view = finder.findRequiredView(source, R.id.iv_need_examine, "field 'ivNeedExamine' and method 'onClick'");
        target.ivNeedExamine = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View view) {
                        target.onClick(view);
                    }
                });
    }

    /**
     * Nulls each field that inject assigned, in the same order. The listeners already set on the
     * views are not removed here.
     */
    public static void reset(com.ixmevia.hipal.group.CreateGroupActivity target) {
        target.ivGroupHead = null;
        target.rlHead = null;
        target.tvGroupName = null;
        target.rlHipalName = null;
        target.tvGroupPlace = null;
        target.rlHipalPlace = null;
        target.tvGroupZuzhi = null;
        target.rlHipalZuzhi = null;
        target.rlHipalShenhe = null;
        target.etKouhao = null;
        target.buSave = null;
        target.llAll = null;
        target.ivNeedExamine = null;
    }
}
