/*
 * Declares an activity with no members beyond what Activity provides.
 */
package com.ixmevia.hipal.modules.account;

import android.app.Activity;

public class WelcomeActivity extends Activity {
}
