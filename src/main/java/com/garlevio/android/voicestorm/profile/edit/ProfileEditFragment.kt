/*
 * Reads its fields from an activity-scoped ProfileEditViewModel and shows them through
 * ProfileFieldAdapter. The view model reports back through the ProfileEditListener callbacks, and
 * the adapter reports taps and validation through FieldActionListener. Saving is a round trip
 * guarded by a flag: onSaveChanges sets saving and calls saveBasicInfo, and only then do the user
 * and error observers close the screen or show the failure. A new photo takes two activity
 * results, pick and then crop, followed by an upload whose callback is named by a string.
 * errorForThisTask keeps the last failed task so the retry dialog can run it again.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.databinding.ProfileEditBinding
import com.garlevio.android.voicestorm.databinding.ProfileEditBinding2
import com.garlevio.android.voicestorm.profile.ProfileField
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser
import com.toyota.one.R

/**
 * The current user's profile, field by field: name and phone number are edited in place and saved
 * with the done button; divisions, targets, time zone and profile questions each open their own
 * screen, which saves on its own and updates the shared view model. The photo is picked, cropped
 * and uploaded.
 */
class ProfileEditFragment : ConfirmChangesFragment(), ProfileEditViewModel.ProfileEditListener,
    ProfileFieldAdapter.FieldActionListener {

    private lateinit var binding: ProfileEditBinding
    private lateinit var viewModel: ProfileEditViewModel
    private lateinit var adapter: ProfileFieldAdapter
    /**
     * Set by each onError, replacing the one before, and run by onRetry.
     */
    private var errorForThisTask: Runnable? = null
    /**
     * True only from onSaveChanges until the first user or error answer; emissions outside that
     * window are ignored.
     */
    private var saving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the screens opened from here update the same fields.
        viewModel = ViewModelProviders.of(requireActivity()).get(ProfileEditViewModel::class.java)
        // Registers this fragment for the ProfileEditListener callbacks below.
        viewModel.setListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProfileEditBinding.inflate(inflater, container, false)
        binding.setFragment(this)
        binding.setTitle(getString(R.string.title_activity_profile))
        // The binding shows no title: the toolbar takes it, also back from a field's own screen.
        activity?.setTitle(R.string.profile_edit_profile)
        showImage()
        adapter = ProfileFieldAdapter(viewModel)
        adapter.listener = this
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // An empty list means nothing has loaded yet. Coming back from a field's own screen, the
        // view model still holds the fields, so there is no reload and no spinner.
        if (viewModel.getFields().isEmpty()) {
            binding.profileEditProgressLayout.visibility = View.VISIBLE
            viewModel.reloadProfile()
        } else {
            binding.profileEditProgressLayout.visibility = View.GONE
        }
        observeViewModel()
        return binding.root
    }

    private fun observeViewModel() {
        viewModel.userLiveData.observe(viewLifecycleOwner, Observer { user: DsApiUser? ->
            // Only the answer to this screen's own save closes it.
            if (saving && user != null) {
                saving = false
                binding.profileEditProgressLayout.visibility = View.GONE
                // The opener receives RESULT_OK when the saved user comes back.
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { event ->
            val error = event?.getContent() ?: return@Observer
            if (saving) {
                saving = false
                binding.profileEditProgressLayout.visibility = View.GONE
                // When handleErrors does not take the error, a simple dialog shows its message
                // instead.
                if (!handleErrors(true, null, null, error)) {
                    GenericDialogFragment.showSimpleDialog(activity, ErrorMessages.getErrorMessage(context, null as String?, error), true)
                }
            }
        })
    }

    private fun showImage() {
        // Only the ProfileEditBinding2 binding takes an image URL; with any other binding the cast
        // gives null and nothing is set.
        val imageUrl = DsApiCurrentUser.getInstance().originalPictureUrl
        (binding as? ProfileEditBinding2)?.setImageUrl(imageUrl)
    }

    // region ProfileEditListener

    override fun onFieldsChanged(profileFields: List<ProfileField>) {
        binding.profileEditProgressLayout.visibility = View.GONE
        // The adapter reads the fields from the view model, so a full refresh needs no list.
        adapter.notifyDataSetChanged()
    }

    override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {
        binding.profileEditProgressLayout.visibility = View.GONE
        // Kept before the dialog appears, so the retry button runs this task.
        this.errorForThisTask = errorForThisTask
        if (!handleErrors(false, null, null, errorResponse.error)) {
            GenericDialogFragment.showDialogWithCallback(
                activity, ErrorMessages.getErrorMessage(context, null as String?, errorResponse.error), null, true,
                createCallback("onRetry")
            )
        }
    }

    override fun onFieldChanged(index: Int, profileField: ProfileField) {
        // A negative index leaves every row as it is.
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    // endregion

    // region FieldActionListener

    override fun onFieldClick(profileField: ProfileFragmentField, position: Int) {
        // A field without a screen of its own does nothing when tapped.
        val fragmentClass = profileField.fragmentClass ?: return
        // Three screens take the field id; any other class is built through its no-argument
        // constructor.
        val fragment: Fragment = when (fragmentClass) {
            TargetEditFragment::class.java -> TargetEditFragment.newInstance(profileField.id)
            ProfileQuestionFreeTextEditFragment::class.java -> ProfileQuestionFreeTextEditFragment.newInstance(profileField.id)
            ProfileQuestionSelectEditFragment::class.java -> ProfileQuestionSelectEditFragment.newInstance(profileField.id)
            else -> fragmentClass.newInstance()
        }
        helperActivity?.hideKeyboard(null)
        // Added to the back stack under the class name, so back returns here and onCreateView
        // finds the fields already loaded.
        parentFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, fragmentClass.name)
            .addToBackStack(fragmentClass.name)
            .commit()
    }

    override fun validateField(profileField: MultiValueField, position: Int): String? {
        // Runs on each validation, so the done button follows validity as the user types.
        doneButtonState()
        return viewModel.getRequiredError(profileField)
    }

    // endregion

    // region ConfirmChangesFragment

    override fun hasUnsavedChanges(): Boolean {
        // With nothing loaded there is nothing to lose, so leaving asks no question.
        return viewModel.getFields().isNotEmpty() && viewModel.hasEditedBasicField()
    }

    override fun onDiscardChanges() {
        activity?.finish()
    }

    override fun onSaveChanges() {
        // Missing fields or an invalid one leave the screen open without saving.
        if (viewModel.getFields().isEmpty() || !viewModel.isValid) {
            return
        }
        // With no basic field edited, the screen finishes with RESULT_OK and makes no network
        // call.
        if (!viewModel.hasEditedBasicField()) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
            return
        }
        saving = true
        helperActivity?.hideKeyboard(null)
        binding.profileEditProgressLayout.visibility = View.VISIBLE
        // Only the first value of each of the three fields is sent.
        viewModel.saveBasicInfo(
            viewModel.firstNameProfileField.firstValue,
            viewModel.lastNameProfileField.firstValue,
            viewModel.phoneNumberProfileField.firstValue
        )
    }

    private fun doneButtonState() {
        if (viewModel.getFields().isNotEmpty()) {
            try {
                doneButton.isEnabled = viewModel.isValid
            } catch (e: UninitializedPropertyAccessException) {
                // The menu is not built yet; it reads the state when it is.
            }
        }
    }

    // endregion

    // region Photo

    /**
     * Picks a photo from the device; it is then cropped to a square and uploaded.
     */
    fun onImageClick(view: View) {
        // The openable category asks for a content URI that can be opened as a stream.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, REQUEST_PICK_IMAGE)
    }

    override fun onActivityResultHandled(requestCode: Int, data: Intent): Boolean {
        when (requestCode) {
            REQUEST_PICK_IMAGE -> {
                // A picker result without a URI is reported as unhandled.
                val uri = data.data ?: return false
                val args = Bundle()
                // The cropper gets the picked URI under IMAGE_URI_KEY and hands the cropped one
                // back under the same key.
                args.putParcelable(IMAGE_URI_KEY, uri)
                startActivityForResult(
                    ActivityNavigator.createIntent(context, ActivityNavigator.Destination.ImageCrop, args, null),
                    REQUEST_CROP_IMAGE
                )
                return true
            }
            REQUEST_CROP_IMAGE -> {
                val uri: Uri = data.getParcelableExtra(IMAGE_URI_KEY) ?: return false
                binding.profileEditProgressLayout.visibility = View.VISIBLE
                ProfileTaskFragment.getInstance(parentFragmentManager)
                    .uploadProfileImage(requireContext(), uri, createCallback("onImageUploaded").setArgs(uri))
                return true
            }
        }
        return super.onActivityResultHandled(requestCode, data)
    }

    @CallbackKeep
    private fun onImageUploaded(uri: Uri, bitmap: Bitmap?, response: DsApiResponse<DsApiSuccess>?) {
        binding.profileEditProgressLayout.visibility = View.GONE
        // Success needs both a bitmap and a successful response; anything else takes the error
        // path.
        if (bitmap != null && ApiUtils.isSuccessful(response)) {
            binding.profileEditAvatarImage.setImageBitmap(bitmap)
            // The local cropped URI is stored as the picture URL, so the new photo is used before
            // the server answers.
            DsApiCurrentUser.getInstance().setPictureUrl(uri.toString())
            // The rest of the member is read back from the server.
            ProfileTaskFragment.getInstance(parentFragmentManager).loadCurrentProfile(null)
            // The result is set but the screen stays open.
            activity?.setResult(Activity.RESULT_OK)
        } else if (!handleErrors(true, null, null, response?.error)) {
            GenericDialogFragment.showSimpleDialog(activity, ErrorMessages.getErrorMessage(context, null as String?, response?.error), true)
        }
    }

    @CallbackKeep
    private fun onRetry(args: Bundle) {
        // Does nothing if no error has been stored.
        errorForThisTask?.run()
    }

    // endregion

    companion object {
        /**
         * The two codes keep apart the picker's answer and the cropper's.
         */
        private const val REQUEST_PICK_IMAGE = 1301
        private const val REQUEST_CROP_IMAGE = 1302
        private const val IMAGE_URI_KEY = "com.garlevio.android.voicestorm.ImageUri"

        val fragmentTag: String = ProfileEditFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
