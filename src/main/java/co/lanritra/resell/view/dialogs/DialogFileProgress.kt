/*
 * Shows a progress dialog for image downloads that are tracked in the activity-scoped
 * MainViewModel. The title and subtitle pass through static companion fields, which newInstance
 * sets before creating the fragment; onViewCreated applies them only when both are non-empty. An
 * observer on fileProgressValue compares the downloaded count with the size of
 * totalImagesToDownload, updates the bar and labels, and dismisses the dialog once the count
 * reaches the total. The cancel label cancels every download through the view model and closes the
 * dialog. onResume then narrows the width that onStart made full-screen.
 */
package co.lanritra.resell.view.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import co.lanritra.resell.R
import co.lanritra.resell.databinding.DialogFileProgressBinding
import co.lanritra.resell.view.MainViewModel

class DialogFileProgress : DialogFragment() {

    private lateinit var binding: DialogFileProgressBinding
    private lateinit var viewModel: MainViewModel

    private lateinit var fileProgressValue: LiveData<Int>

    /**
     * These fields are shared by every instance, so the most recent newInstance call decides the
     * text of the next dialog shown.
     */
    companion object {
        private var title: String = ""
        private var subTitle: String = ""

        fun newInstance(): DialogFileProgress {
            // The reset keeps an earlier call's text from carrying over, and empty values leave
            // the layout's own text in place.
            title = ""
            subTitle = ""
            return DialogFileProgress()
        }

        fun newInstance(title: String, subTitle: String): DialogFileProgress {
            this.title = title
            this.subTitle = subTitle
            return DialogFileProgress()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding = DataBindingUtil.inflate(
            inflater, R.layout.dialog_file_progress, container, false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to the activity gives the dialog the same view model instance that holds the
        // downloads the activity started.
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        // If either string is empty, both labels keep their layout text.
        if (title.isNotEmpty() && subTitle.isNotEmpty()) {
            binding.textSharingProducts.text = title
            binding.textPreparingImage.text = subTitle
        }

        // Click listeners
        setupClickListeners()

        // Setup Observers
        setupObservers()
    }

    private fun setupObservers() {
        fileProgressValue = viewModel.fileProgressValue

        fileProgressValue.observe(this, { downloadedImages ->

            val totalImages = viewModel.totalImagesToDownload.value!!.size

            // This guard avoids dividing by zero; for example, 3 of 12 images gives (3*100)/12 =
            // 25, shown as "3/12" and "25%".
            if (totalImages > 0) {
                val percent = (downloadedImages * 100) / totalImages

                binding.progressBarDownload.progress = percent
                binding.textProgressNumbers.text = "$downloadedImages/$totalImages"
                binding.textProgressPercent.text = ("$percent%").trim()
            }

            // With a total of zero, any count passes this check, so the dialog closes on the first
            // update.
            if (downloadedImages >= totalImages) {
                dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onResume() {

        val currentDialog: Dialog = dialog!!
        val window = currentDialog.window
        val size = Point()

        window?.let {

            // Store dimensions of the screen in `size`
            val display: Display = it.windowManager.defaultDisplay
            // This fills size with the display dimensions; on a 1080-pixel-wide screen the dialog
            // becomes 972 pixels wide.
            display.getSize(size)

            // Set the width of the dialog proportional to 90% of the screen width
            window.setLayout((size.x * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }

        super.onResume()
    }

    private fun setupClickListeners() {

        // The downloads are cancelled in the view model before dismissal, so closing the dialog
        // this way also stops the work.
        binding.textCancelProgress.setOnClickListener {
            viewModel.cancelAllDownloads()

            dismiss()
        }

    }

}
