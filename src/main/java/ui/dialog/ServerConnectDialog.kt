/*
 * Shows one server's location and lets the user connect to it. newInstance puts the Server into
 * the fragment's arguments, and onCreate reads it back before any view is bound. Because of that,
 * the fragment must be built through newInstance. The connect button stores the server through the
 * repository, then ends the host activity with RESULT_OK.
 */
package ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.data.WallpaperRepository
import app.wallpaper.AppUtilsKt.getStringByName
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Server
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class ServerConnectDialog : DialogFragment(R.layout.dialog_connect), KodeinAware {

    override val kodein by closestKodein()
    private val repository: WallpaperRepository by instance()

    private lateinit var server: Server

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no arguments were set, and the cast fails if the stored value
        // is not a Server.
        server = requireArguments().getSerializable(EXTRA_SERVER) as Server
        setStyle(STYLE_NO_TITLE, R.style.MyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(view) {
            bindViews()
        }
    }

    private fun bindViews() {
        // The server's locale is used as a string resource name and resolved through
        // getStringByName.
        requireView().findViewById<TextView>(R.id.tv_location).text =
            getStringByName(requireContext(), server.locale)

        requireView().findViewById<Button>(R.id.btn_connect).setOnClickListener {

            repository.selectServer(server)

            // The result is set on the host activity, so whatever started that activity receives
            // RESULT_OK.
            requireActivity().apply {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    companion object {

        /**
         * Shared key for the argument write in newInstance and the read in onCreate.
         */
        private const val EXTRA_SERVER = "extra"

        private val TAG = ServerConnectDialog::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        fun newInstance(server: Server): ServerConnectDialog {
            val args = Bundle()
            args.putSerializable(EXTRA_SERVER, server)
            val fragment = ServerConnectDialog()
            fragment.arguments = args
            return fragment
        }

    }
}
