package dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.eldalin.uaeproxy.R

/**
 * A plain notice that something went wrong; OK closes it. Shown under its own tag so a second
 * failure does not stack another one.
 */
class NoticeDialog : DialogFragment(R.layout.dialog_notice) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnNoticeOk).setOnClickListener { dismiss() }
    }

    companion object {
        private val TAG = NoticeDialog::class.java.simpleName

        fun getDialogTag(): String {
            return TAG
        }
    }
}
