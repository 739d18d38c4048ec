/*
 * Shows the user agreement screen: formatted agreement text, a line with tappable links to the
 * terms and privacy pages, and an accept button. The repository comes from the Kodein container
 * through lazy delegates, resolved on first use. onCreate builds the views and sets the result to
 * OK. Accepting saves the privacy flag through the repository and closes the screen, and back
 * presses are ignored, so accept is the only exit this class offers.
 */
package com.eldalin.uaeproxy.screens.agreement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import base.BaseActivity;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.screens.privacy.PrivacyActivity;

import app.data.WallpaperRepository;

import java.util.LinkedHashMap;
import java.util.Map;
import core.ViewIds;

import org.kodein.di.Kodein;
import org.kodein.di.KodeinAware;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.KodeinContext;
import org.kodein.di.KodeinTrigger;
import org.kodein.di.TypesKt;
import org.kodein.di.android.ClosestKt;

public final class AgreementActivity extends BaseActivity implements KodeinAware {
  /**
   * Caches views by id so that repeated lookups skip findViewById.
   */
  public Map<Integer, View> viewCache = new LinkedHashMap<>();
  
  private final Lazy kodeinDelegate = ClosestKt.kodein().provideDelegate(this, delegatedProperties[0]);
  
  private final Lazy repositoryDelegate = KodeinAwareKt.Instance(this, TypesKt.TT(new AgreementRepositoryType()), null).provideDelegate(this, delegatedProperties[1]);
  
  /**
   * Property descriptors for the lazy delegates: index 0 feeds the Kodein delegate and index 1 the
   * repository delegate.
   */
  static final KProperty<Object>[] delegatedProperties = new KProperty[] { Reflection.property1(new PropertyReference1Impl(AgreementActivity.class, "kodein", "getKodein()Lorg/kodein/di/Kodein;", 0)), Reflection.property1(new PropertyReference1Impl(AgreementActivity.class, "repository", "getRepository()Lcom/eldalin/uaeproxy/repository/Repository;", 0)) };
  
  public AgreementActivity() {
    super(R.layout.activity_agreement);
  }
  
  private final WallpaperRepository getRepository() { return (WallpaperRepository)this.repositoryDelegate.getValue(); }
  
  /**
   * The links view gets LinkMovementMethod; without it, taps would not reach the ClickableSpans.
   */
  private final void setupViews() {
    ((TextView)findCachedView(ViewIds.agreementText)).setText(Html.fromHtml(getString(R.string.agreement_text)));
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    spannableStringBuilder.append(getString(R.string.agreement_ps));
    spannableStringBuilder.append(" ");
    String str = getString(R.string.agreement_privacy);
    Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.agreement_privacy)");
    String termsText = getString(R.string.agreement_terms);
    Intrinsics.checkNotNullExpressionValue(termsText, "getString(R.string.agreement_terms)");
    PrivacyActivity.Launcher launcher = PrivacyActivity.Companion;
    // The terms link passes code 1 to the PrivacyActivity intent factory, and the privacy link
    // below passes 0. The finished line reads agreement_ps, the terms link, agreement_ps2, the
    // privacy link, then a period.
    addClickableLink(this, spannableStringBuilder, termsText, launcher.createIntent(this, 1));
    spannableStringBuilder.append(getString(R.string.agreement_ps2)).append(" ");
    addClickableLink(this, spannableStringBuilder, str, launcher.createIntent(this, 0));
    spannableStringBuilder.append(".");
    ((TextView)findCachedView(ViewIds.agreementLinks)).setMovementMethod(LinkMovementMethod.getInstance());
    ((TextView)findCachedView(ViewIds.agreementLinks)).setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    ((Button)findCachedView(ViewIds.acceptButton)).setOnClickListener(view -> onAcceptClick(this, view));
  }
  
  private static final void onAcceptClick(AgreementActivity activity, View view) {
    // The flag is saved before finish, and the OK result was already set in onCreate.
    activity.getRepository().setPrivacyShowed(true);
    activity.finish();
  }
  
  /**
   * Only non-null results are cached, so an id missing from the layout is looked up again on every
   * call and returns null each time.
   */
  public View findCachedView(int id) {
    Map map = this.viewCache;
    View view1 = (View)map.get(Integer.valueOf(id));
    View view2 = view1;
    if (view1 == null) {
      view1 = findViewById(id);
      view2 = view1;
      if (view1 != null) {
        map.put(Integer.valueOf(id), view1);
        view2 = view1;
      } 
    } 
    return view2;
  }
  
  /**
   * Appends the text, then spans it with a click handler that starts the intent from the context
   * and with an underline. The spans are measured from the current end, so no other text may be
   * appended between the append and the setSpan calls.
   */
  public final void addClickableLink(Activity context, SpannableStringBuilder spanTxt, String text, Intent intent) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(spanTxt, "spanTxt");
    Intrinsics.checkNotNullParameter(text, "text");
    Intrinsics.checkNotNullParameter(intent, "intent");
    spanTxt.append(text);
    // The span covers only the text just appended. For example, with 12 characters already present
    // and a 5-letter link, it spans 12 to 17. With SPAN_EXCLUSIVE_EXCLUSIVE, text
    // inserted at either edge is not linked.
    spanTxt.setSpan(new IntentLinkSpan(context, intent), spanTxt.length() - text.length(), spanTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanTxt.setSpan(new UnderlineSpan(), spanTxt.length() - text.length(), spanTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }
  
  @Override
  public KodeinTrigger getKodeinTrigger() { return KodeinAware.DefaultImpls.getKodeinTrigger(this); }
  
  // Back navigation is disabled on this screen.
  @Override
  public void onBackPressed() {}
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupViews();
    // RESULT_OK is set at creation, so the caller receives OK however this screen
    // finishes.
    setResult(RESULT_OK);
  }
  
  @Override
  public Kodein getKodein() { return (Kodein)this.kodeinDelegate.getValue(); }
  
  @Override
  public KodeinContext<?> getKodeinContext() { return KodeinAware.DefaultImpls.getKodeinContext(this); }
}
