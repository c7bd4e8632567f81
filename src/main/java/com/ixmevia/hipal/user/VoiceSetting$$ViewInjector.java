/*
 * Binds the views of VoiceSetting to its fields and wires their clicks to its two onClick
 * handlers. The activity triggers this through ButterKnife.inject after its layout is set, and
 * reset clears the same fields again. Each view is looked up as required, cast to the field's
 * declared widget type and stored on the target. Click listeners are only added for the views that
 * carry "and method 'onClick'" in their description, so the remaining fields are plain references.
 */
package com.ixmevia.hipal.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

/**
 *	代码通过注入注解生成
 */
public class VoiceSetting$$ViewInjector {

	/**
	 * Looks up each view by id in source through the finder, then assigns it to the target. The
	 * description string names the field and method for the error the finder raises when an id is
	 * missing from the inflated layout. The single local view is reused so one lookup can feed
	 * both the typed field and its listener.
	 */
	public static void inject(ButterKnife.Finder finder, final VoiceSetting target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_isclose,
				"field 'ivIsclose' and method 'onClick'");
		target.ivIsclose = (ImageView) view;
		// The close/open switch forwards to the no-argument onClick, which toggles the master
		// voice flag without needing to know which view was pressed.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick();
			}

		});
		target.settingOpenTtsplayBtn = (RelativeLayout) finder.findRequiredView(source, R.id.setting_open_ttsplay_btn,
				"field 'settingOpenTtsplayBtn'");
		target.settingTopLineBg = finder.findRequiredView(source, R.id.setting_top_line_bg,
				"field 'settingTopLineBg'");
		view = finder.findRequiredView(source, R.id.setting_play_language_text,
				"field 'settingPlayLanguageText' and method 'onClick'");
		target.settingPlayLanguageText = (TextView) view;
		// These listeners pass the clicked view on, so VoiceSetting.onClick(View) can choose its
		// branch from the view's id.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}

		});
		target.settingPlayLanguageBtn = (LinearLayout) finder.findRequiredView(source, R.id.setting_play_language_btn,
				"field 'settingPlayLanguageBtn'");
		target.settingPlayLanguageBg = (LinearLayout) finder.findRequiredView(source, R.id.setting_play_language_bg,
				"field 'settingPlayLanguageBg'");
		target.settingPlayDistanceText = (TextView) finder.findRequiredView(source, R.id.setting_play_distance_text,
				"field 'settingPlayDistanceText'");
		view = finder.findRequiredView(source, R.id.setting_play_distance_btn,
				"field 'settingPlayDistanceBtn' and method 'onClick'");
		target.settingPlayDistanceBtn = (LinearLayout) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}

		});
		target.settingPlayTimeText = (TextView) finder.findRequiredView(source, R.id.setting_play_time_text,
				"field 'settingPlayTimeText'");
		view = finder.findRequiredView(source, R.id.setting_play_time_btn,
				"field 'settingPlayTimeBtn' and method 'onClick'");
		target.settingPlayTimeBtn = (LinearLayout) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}

		});
		view = finder.findRequiredView(source, R.id.setting_play_option_distance_ico,
				"field 'settingPlayOptionDistanceIco' and method 'onClick'");
		target.settingPlayOptionDistanceIco = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}

		});
		// Bound as a field only: taps on the distance row container reach no handler, only the
		// icon inside it does.
		target.settingPlayOptionDistanceBtn = (RelativeLayout) finder.findRequiredView(source, R.id.setting_play_option_distance_btn,
				"field 'settingPlayOptionDistanceBtn'");
		view = finder.findRequiredView(source, R.id.setting_play_option_time_ico,
				"field 'settingPlayOptionTimeIco' and method 'onClick'");
		target.settingPlayOptionTimeIco = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}

		});
		view = finder.findRequiredView(source, R.id.setting_play_option_time_btn,
				"field 'settingPlayOptionTimeBtn' and method 'onClick'");
		target.settingPlayOptionTimeBtn = (RelativeLayout) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}

		});
		// The last-pace icon is stored for the activity but gets no listener here.
		target.settingPlayOptionLastPaceIco = (ImageView) finder.findRequiredView(source,
				R.id.setting_play_option_last_pace_ico, "field 'settingPlayOptionLastPaceIco'");
	}

	/**
	 * Nulls every field that inject assigned, leaving the target with no view references; it does
	 * not touch the listeners already attached to those views.
	 */
	public static void reset(VoiceSetting target) {
		target.ivIsclose = null;
		target.settingOpenTtsplayBtn = null;
		target.settingTopLineBg = null;
		target.settingPlayLanguageText = null;
		target.settingPlayLanguageBtn = null;
		target.settingPlayLanguageBg = null;
		target.settingPlayDistanceText = null;
		target.settingPlayDistanceBtn = null;
		target.settingPlayTimeText = null;
		target.settingPlayTimeBtn = null;
		target.settingPlayOptionDistanceIco = null;
		target.settingPlayOptionDistanceBtn = null;
		target.settingPlayOptionTimeIco = null;
		target.settingPlayOptionTimeBtn = null;
		target.settingPlayOptionLastPaceIco = null;
	}
}
