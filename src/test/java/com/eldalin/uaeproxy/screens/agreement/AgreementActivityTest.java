/*
 * Opens AgreementActivity and walks its consent text. Each of the two clickable spans, identified
 * by its own text, must launch PrivacyActivity with type 1 for the terms and 0 for the privacy
 * policy. Back is then ignored, while Accept records isPrivacyShowed in the repository and
 * finishes with RESULT_OK.
 */
package com.eldalin.uaeproxy.screens.agreement;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.screens.privacy.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
    @Test
    public void linksOpenTermsAndPrivacyAndAcceptStoresWhatTheSplashReads() {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        TextView links = activity.findViewById(R.id.agreementLinks);
        assertEquals("By tapping Accept you agree to our Terms of Use and Privacy Policy.", links.getText().toString());
        Spanned text = (Spanned) links.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            // The label is cut from the span's own start and end, so the expected type follows the
            // link actually clicked, whatever order getSpans returns.
            String label = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            assertTrue(label.equals("Terms of Use") || label.equals("Privacy Policy"));
            span.onClick(links);
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the launch from its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(label.equals("Terms of Use") ? 1 : 0, started.getIntExtra("type", -1));
        }
        // Back leaves the screen open, so consent cannot be skipped by backing out.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.acceptButton).performClick();
        assertTrue(((App) RuntimeEnvironment.getApplication()).getRepository().isPrivacyShowed());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
