/*
 * Wires two rows of the settings layout to open the same screen, with the second argument of
 * createIntent choosing which document it shows.
 */
package settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.screens.privacy.PrivacyActivity

/**
 * The settings tab: opens the privacy policy (type 0) or the terms (type 1) in PrivacyActivity.
 */
class SettingsFragment : Fragment(R.layout.fragment_settings) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireContext is read at click time, while the view and so the fragment are attached,
        // so it does not throw.
        view.findViewById<View>(R.id.settingsPrivacy).setOnClickListener {
            startActivity(PrivacyActivity.Companion.createIntent(requireContext(), 0))
        }
        view.findViewById<View>(R.id.settingsTerms).setOnClickListener {
            startActivity(PrivacyActivity.Companion.createIntent(requireContext(), 1))
        }
    }
}
