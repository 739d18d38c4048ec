/*
 * Clickable text span that starts a fixed intent from the activity it was created with when
 * tapped. It holds a reference to that activity for as long as the text carrying the span exists.
 */
package com.eldalin.uaeproxy.screens.agreement;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class IntentLinkSpan extends ClickableSpan {
  final Activity activity;
  
  final Intent intent;
  
  IntentLinkSpan(Activity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }
  
  @Override
  public void onClick(View widget) {
    Intrinsics.checkNotNullParameter(widget, "widget");
    this.activity.startActivity(this.intent);
  }
}
