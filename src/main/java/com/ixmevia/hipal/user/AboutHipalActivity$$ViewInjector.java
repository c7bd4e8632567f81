/*
 * Connects AboutHipalActivity's annotated view fields to the views of its inflated layout and
 * routes row clicks back to the activity. inject looks up each required id through the Finder,
 * stores each typed view in the activity's package-visible fields and, for the seven row
 * containers, attaches a small listener that forwards the click to activity.onClick. reset clears
 * the same fields. inject needs the layout to exist already, which is why the activity calls
 * ButterKnife.inject(this) only after setContentView.
 */
package com.ixmevia.hipal.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class AboutHipalActivity$$ViewInjector
{
  /**
   * source is the object the Finder searches, here the activity itself. A missing id makes
   * findRequiredView fail rather than return null, and its last argument names the field and
   * method so the failure message points at what needed the view. A view of the wrong type fails
   * at the cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, AboutHipalActivity activity, Object source)
  {
    // One local is reused for every clickable row, so that the cast into the field and
    // setOnClickListener act on the same view instance.
    View view;
    activity.aboutHipalVersonText = ((TextView)finder.findRequiredView(source, R.id.about_hipal_verson_text, "field 'aboutHipalVersonText'"));
    activity.aboutHipalVersonUpdateIco = ((ImageView)finder.findRequiredView(source, R.id.about_hipal_verson_update_ico, "field 'aboutHipalVersonUpdateIco'"));
    activity.aboutHipalVersonUpdateTitle = ((TextView)finder.findRequiredView(source, R.id.about_hipal_verson_update_title, "field 'aboutHipalVersonUpdateTitle'"));
    // Clickable rows keep the looked-up view in the local first, because it is needed twice: once
    // cast to LinearLayout for the field, once for the listener.
    view = finder.findRequiredView(source, R.id.about_hipal_verson_update_bg, "field 'aboutHipalVersonUpdateBg' and method 'onClick'");
    activity.aboutHipalVersonUpdateBg = ((LinearLayout)view);
    view.setOnClickListener(new VersionUpdateClick(activity));
    view = finder.findRequiredView(source, R.id.about_hipal_comment_bg, "field 'aboutHipalCommentBg' and method 'onClick'");
    activity.aboutHipalCommentBg = ((LinearLayout)view);
    view.setOnClickListener(new CommentClick(activity));
    view = finder.findRequiredView(source, R.id.about_hipal_invite_bg, "field 'aboutHipalInviteBg' and method 'onClick'");
    activity.aboutHipalInviteBg = ((LinearLayout)view);
    view.setOnClickListener(new InviteClick(activity));
    view = finder.findRequiredView(source, R.id.about_hipal_welcome_bg, "field 'aboutHipalWelcomeBg' and method 'onClick'");
    activity.aboutHipalWelcomeBg = ((LinearLayout)view);
    view.setOnClickListener(new WelcomeClick(activity));
    view = finder.findRequiredView(source, R.id.about_hipal_feedback_bg, "field 'aboutHipalFeedbackBg' and method 'onClick'");
    activity.aboutHipalFeedbackBg = ((LinearLayout)view);
    view.setOnClickListener(new FeedbackClick(activity));
    view = finder.findRequiredView(source, R.id.about_hipal_introduction_bg, "field 'aboutHipalIntroductionBg' and method 'onClick'");
    activity.aboutHipalIntroductionBg = ((LinearLayout)view);
    view.setOnClickListener(new IntroductionClick(activity));
    view = finder.findRequiredView(source, R.id.about_hipal_clause_bg, "field 'aboutHipalClauseBg' and method 'onClick'");
    activity.aboutHipalClauseBg = ((LinearLayout)view);
    view.setOnClickListener(new ClauseClick(activity));
    activity.aboutTopUserNameTv = ((TextView)finder.findRequiredView(source, R.id.about_top_user_name_tv, "field 'aboutTopUserNameTv'"));
    activity.aboutTopUserLogoIco = ((ImageView)finder.findRequiredView(source, R.id.about_top_user_logo_ico, "field 'aboutTopUserLogoIco'"));
    activity.aboutTopUserMileageTv = ((TextView)finder.findRequiredView(source, R.id.about_top_user_mileage_tv, "field 'aboutTopUserMileageTv'"));
    activity.llCopyright = ((LinearLayout)finder.findRequiredView(source, R.id.ll_copyright, "field 'llCopyright'"));
  }
  
  /**
   * Clears all fourteen fields that inject sets. Listeners already attached to the views are not
   * removed, so those views still forward clicks to the activity.
   */
  public static void reset(AboutHipalActivity activity)
  {
    activity.aboutHipalVersonText = null;
    activity.aboutHipalVersonUpdateIco = null;
    activity.aboutHipalVersonUpdateTitle = null;
    activity.aboutHipalVersonUpdateBg = null;
    activity.aboutHipalCommentBg = null;
    activity.aboutHipalInviteBg = null;
    activity.aboutHipalWelcomeBg = null;
    activity.aboutHipalFeedbackBg = null;
    activity.aboutHipalIntroductionBg = null;
    activity.aboutHipalClauseBg = null;
    activity.aboutTopUserNameTv = null;
    activity.aboutTopUserLogoIco = null;
    activity.aboutTopUserMileageTv = null;
    activity.llCopyright = null;
  }

  /**
   * Each of the seven listener classes holds the activity and passes the clicked view through
   * unchanged, so activity.onClick tells the rows apart only by view id; the classes differ in
   * name alone.
   */
  private static final class VersionUpdateClick
    implements View.OnClickListener
  {
    final AboutHipalActivity activity;

    VersionUpdateClick(AboutHipalActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
      this.activity.onClick(view);
    }
  }

  private static final class CommentClick
    implements View.OnClickListener
  {
    final AboutHipalActivity activity;

    CommentClick(AboutHipalActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
      this.activity.onClick(view);
    }
  }

  private static final class InviteClick
    implements View.OnClickListener
  {
    final AboutHipalActivity activity;

    InviteClick(AboutHipalActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
      this.activity.onClick(view);
    }
  }

  private static final class WelcomeClick
    implements View.OnClickListener
  {
    final AboutHipalActivity activity;

    WelcomeClick(AboutHipalActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
      this.activity.onClick(view);
    }
  }

  private static final class FeedbackClick
    implements View.OnClickListener
  {
    final AboutHipalActivity activity;

    FeedbackClick(AboutHipalActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
      this.activity.onClick(view);
    }
  }

  private static final class IntroductionClick
    implements View.OnClickListener
  {
    final AboutHipalActivity activity;

    IntroductionClick(AboutHipalActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
      this.activity.onClick(view);
    }
  }

  private static final class ClauseClick
    implements View.OnClickListener
  {
    final AboutHipalActivity activity;

    ClauseClick(AboutHipalActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
      this.activity.onClick(view);
    }
  }
}
