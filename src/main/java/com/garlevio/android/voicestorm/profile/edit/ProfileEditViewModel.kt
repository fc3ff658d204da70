/*
 * Backs the profile editing screen: it builds an ordered list of editable profile fields from the
 * current user, the community settings and ProfileRepository, and reports changes to a
 * ProfileEditListener. reloadProfile queues loadProfileFields on a single background thread. That
 * method fills a fresh list through addField, then posts showFields to the UI handler, which
 * replaces the shown fields. Edits made on other screens come back through applyDivisionSelection,
 * updateQuestionAnswers, updateTargetSelection and updateTimeZone; each rewrites one field's
 * values, may set the pending-changes flag and reports that field's index. setListener must be
 * called before a load finishes or an update arrives, because callbacks dereference the listener
 * with !!.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.customviews.DivisionsView
import com.garlevio.android.voicestorm.threading.UiHandler
import com.garlevio.android.voicestorm.threading.UiHandlerProvider
import com.garlevio.android.voicestorm.profile.ProfileField
import com.garlevio.android.voicestorm.profile.cache.DivisionsCache
import com.garlevio.android.voicestorm.profile.cache.ProfileRepository
import com.garlevio.android.voicestorm.util.LanguageManager
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings
import com.garlevio.dsapi.v1.type.DsApiDivision
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiUser
import com.toyota.one.R
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ProfileEditViewModel : ViewModel() {
  /**
   * Receives results on the UI thread; onError carries a Runnable that calls reloadProfile again,
   * so the screen can offer a retry.
   */
  interface ProfileEditListener {
    fun onFieldsChanged(profileFields: List<ProfileField>)
    fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable)
    fun onFieldChanged(index: Int, profileField: ProfileField)
  }

  /**
   * Installed by onCleared so callbacks already posted to the UI handler still find a listener,
   * but do nothing.
   */
  class NoOpProfileEditListener : ProfileEditListener {
    override fun onFieldsChanged(profileFields: List<ProfileField>) {}
    override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {}
    override fun onFieldChanged(index: Int, profileField: ProfileField) {}
  }

  private lateinit var stringProvider: StringProvider
  private lateinit var communityInfo: DsApiCommunitySettings
  private lateinit var settings: DsApiSettings
  lateinit var user: DsApiUser
  /**
   * The list the screen shows; only showFields writes it, and indexes passed to onFieldChanged
   * refer to it.
   */
  private val fields: MutableList<ProfileField> = ArrayList()
  /**
   * Target of addField; each load points it at its own new list, so fields is untouched until
   * showFields swaps the result in.
   */
  private var loadingFields: MutableList<ProfileField> = ArrayList()
  /**
   * Set by the division, question, target and time zone updates; nothing shown here clears it.
   */
  private var hasPendingChanges = false
  lateinit var firstNameProfileField: MultiValueField
    private set
  lateinit var lastNameProfileField: MultiValueField
    private set
  lateinit var phoneNumberProfileField: MultiValueField
    private set
  /**
   * Stay null when divisions are disabled or the time zone fetch fails; applyDivisionSelection
   * checks for null, but updateTimeZone dereferences with !!.
   */
  private var timeZoneField: ProfileFragmentField? = null
  private var divisionsField: ProfileFragmentField? = null
  private lateinit var uiHandler: UiHandler
  /**
   * A single thread, so a second reloadProfile waits for the first load to end instead of running
   * beside it.
   */
  private val executor: Executor = Executors.newSingleThreadExecutor()
  /**
   * Kept apart from fields so the update methods can find a field by id without scanning every
   * field type.
   */
  private var targetFields: ArrayList<ProfileFragmentField>? = null
  private var questionFields: ArrayList<ProfileFragmentField>? = null
  /**
   * Written on the executor thread and read on the UI thread through isQuestionsLoaded; it is true
   * only after the question list loaded.
   */
  private var questionsLoaded = false
  private var listener: ProfileEditListener? = null
  private fun getString(@StringRes id: Int): String {
    return stringProvider.getString(id)
  }

  /**
   * Reads each dependency once, so user and settings are snapshots taken when the view model is
   * built.
   */
  private fun initialize(dependencies: ProfileEditDependencies) {
    user = dependencies.user
    settings = dependencies.settings
    communityInfo = dependencies.communitySettings
    uiHandler = dependencies.uiHandler
    stringProvider = dependencies.stringProvider
  }

  private fun buildBaseFields() {
    // Basic info
    firstNameProfileField = MultiValueField(getString(R.string.profile_edit_first_name), user.firstName!!)
    firstNameProfileField.id = 2131952628L
    firstNameProfileField.isRequired = true
    // Hidden names stay required, so isValid still rejects an empty first or last name the member
    // cannot see.
    firstNameProfileField.isVisible = communityInfo.enableMemberEditName
    addField(firstNameProfileField)
    lastNameProfileField = MultiValueField(getString(R.string.profile_edit_last_name), user.lastName!!)
    lastNameProfileField.id = 2131952629L
    lastNameProfileField.isRequired = true
    lastNameProfileField.isVisible = communityInfo.enableMemberEditName
    addField(lastNameProfileField)
    phoneNumberProfileField = MultiValueField(
        getString(R.string.profile_field_phone_number),
        user.phoneNumber?.primaryNumber ?: ""
    )
    phoneNumberProfileField.id = 2131952636L
    phoneNumberProfileField.limit = 3
    addField(phoneNumberProfileField)
  }

  /**
   * Null is skipped, which lets callers pass the nullable divisionsField and timeZoneField
   * directly.
   */
  private fun addField(field: ProfileField?) {
    if (field != null) {
      loadingFields.add(field)
    }
  }

  /**
   * Uses equals on the shown list and gives -1 when the field is not there, for example while a
   * load has built it but showFields has not run yet.
   */
  private fun indexOfField(field: ProfileField): Int {
    return fields.indexOf(field)
  }

  val userLiveData: LiveData<DsApiUser>
    get() = ProfileRepository.instance.userLiveData
  val profileLiveData: LiveData<DsApiProfile>
    get() = ProfileRepository.instance.profileLiveData

  /**
   * Runs on the executor thread (see reloadProfile), so every listener callback is posted through
   * uiHandler. Builds a new field list, swapped in on the UI thread when the load ends, so the order
   * of addField calls is the display order: base fields, divisions, targets, time zone, then
   * questions.
   */
  private fun loadProfileFields(viewModel: ProfileEditViewModel) {
    val loaded = ArrayList<ProfileField>()
    // From here on addField fills loaded, the same list that is later passed to showFields.
    viewModel.loadingFields = loaded
    // Cleared first so isQuestionsLoaded reports false for the whole reload until the questions
    // succeed.
    viewModel.questionsLoaded = false
    viewModel.buildBaseFields()
    val settings = viewModel.settings
    // The divisions row appears only when the setting is on and the cached division tree offers
    // something to pick; the cache is fetched here on the executor thread.
    if (settings.communitySettings.enableDivisions && DivisionsView.hasSelectableDivisions(
            DivisionsCache.instance.fetchDivisions().result
        )
    ) {
      val divisions = viewModel.user.divisions
      if (divisions != null) {
        // Sized to the user's divisions, and each slot is then overwritten with that division's
        // name in the same order.
        val divisionNames = Array(divisions.size) { index -> "it = $index" }
        for (index in divisions.indices) {
          divisionNames[index] = divisions[index].name!!
        }
        viewModel.divisionsField = ProfileFragmentField(
            viewModel.getString(R.string.profile_field_divisions),
            *divisionNames
        )
      } else {
        viewModel.divisionsField = ProfileFragmentField(
            viewModel.getString(R.string.profile_field_divisions),
            ""
        )
      }
      viewModel.divisionsField!!.fragmentClass = DivisionsFragment::class.java
      viewModel.divisionsField!!.id = 2131952633L
      viewModel.addField(viewModel.divisionsField)
    }
    val repository = ProfileRepository.instance
    val targetDefinitionIdsInOrderResponse = repository.fetchTargetIds(viewModel.user.id)
    // If the target ids fail, the time zone and question steps are skipped too; the else branch
    // shows the base and division fields and reports the error.
    if (ApiUtils.isSuccessful(targetDefinitionIdsInOrderResponse)) {
      viewModel.targetFields = ArrayList()
      for (targetId in targetDefinitionIdsInOrderResponse.result!!) {
        val targetDefinition = repository.getTargetDefinition(targetId)
        // Only target definitions that ask for user confirmation become rows; the others are left
        // out of both fields and targetFields.
        if (targetDefinition.getUserConfirmation) {
          val field = ProfileFragmentField(
              targetDefinition.name!!,
              *viewModel.getChildTargetNames(targetDefinition).toTypedArray()
          )
          field.id = targetDefinition.id
          field.fragmentClass = TargetEditFragment::class.java
          viewModel.addField(field)
          viewModel.targetFields!!.add(field)
        }
      }
      // Load time zone options
      val responseTimeZones =
        repository.fetchTimeZones(viewModel.user.timeZone!!)
      // A time zone failure reports an error but does not stop the load: the questions still load
      // and the fields are shown without a time zone row.
      if (ApiUtils.isSuccessful(responseTimeZones)) {
        viewModel.timeZoneField = ProfileFragmentField(
            viewModel.getString(R.string.profile_field_time_zone),
            repository.currentTimeZone.fullName!!
        )
        viewModel.timeZoneField!!.fragmentClass = TimeZoneEditFragment::class.java
        viewModel.timeZoneField!!.id = 2131952641L
        viewModel.addField(viewModel.timeZoneField)
      } else {
        viewModel.uiHandler.post { viewModel.listener!!.onError(responseTimeZones) { viewModel.reloadProfile() } }
      }
      // Load profile questions
      val profileQuestionIdsInOrderResponse = repository.fetchProfileQuestionIds(viewModel.user.id)
      if (ApiUtils.isSuccessful(profileQuestionIdsInOrderResponse)) {
        viewModel.questionFields = ArrayList()
        for (id in profileQuestionIdsInOrderResponse.result!!) {
          val question = repository.getProfileQuestion(id)
          val questionObject = question.question
          // Questions that are not publicly visible are left out, so updateQuestionAnswers will
          // not find them in questionFields.
          if (!questionObject!!.isPubliclyVisible) {
            continue
          }
          val field = ProfileFragmentField(
              questionObject.name!!,
              *viewModel.getAnswerValues(question)
          )
          // FreeText questions open the free-text editor; every other question type opens the
          // selection editor.
          field.fragmentClass = (if (questionObject.getQuestionType() == DsApiEnums.ProfileQuestionTypeEnum.FreeText) ProfileQuestionFreeTextEditFragment::class.java else ProfileQuestionSelectEditFragment::class.java)
          field.maxLength = 150
          field.id = questionObject.questionId
          viewModel.addField(field)
          viewModel.questionFields!!.add(field)
        }
        viewModel.questionsLoaded = true
        // questionsLoaded is set before this post, so it is already true when showFields runs.
        viewModel.uiHandler.post { viewModel.showFields(loaded) }
      } else {
        // The fields built so far are shown first, then the error is reported with a retry that
        // reruns the whole load.
        viewModel.uiHandler.post {
          viewModel.showFields(loaded)
          viewModel.listener!!.onError(profileQuestionIdsInOrderResponse) { viewModel.reloadProfile() }
        }
      }
    } else {
      viewModel.uiHandler.post {
        viewModel.showFields(loaded)
        viewModel.listener!!.onError(targetDefinitionIdsInOrderResponse) { viewModel.reloadProfile() }
      }
    }
  }

  /**
   * On the UI thread: the fields a load built replace the shown ones, and the listener is told.
   */
  private fun showFields(loaded: List<ProfileField>) {
    fields.clear()
    fields.addAll(loaded)
    listener!!.onFieldsChanged(fields)
  }

  fun isQuestionsLoaded(): Boolean {
    return questionsLoaded
  }

  /**
   * For single and multiple answer questions, it keeps the question's answers whose ids the
   * repository marks as chosen, in the order of question.answers. For example, answers A(1), B(2),
   * C(3) with chosen ids {3, 1} give ["A", "C"]. For free text it gives the stored text, and for
   * any other type an empty array.
   */
  private fun getAnswerValues(question: DsApiProfileQuestion): Array<String> {
    val questionObject = question.question
    when (questionObject!!.getQuestionType()) {
      DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer, DsApiEnums.ProfileQuestionTypeEnum.MultipleAnswer -> {
        val answerIds = ProfileRepository.instance
            .getAnswerIds(questionObject.questionId)
        val answerValues = Array(answerIds.size) { "it = $it" }
        var index = 0
        for (answer in question.answers!!) {
          if (answerIds.contains(answer.answerId)) {
            answerValues[index++] = answer.answer!!
          }
        }
        return answerValues
      }
      DsApiEnums.ProfileQuestionTypeEnum.FreeText -> return arrayOf<String>(
          ProfileRepository.instance.getAnswerText(
              questionObject.questionId
          )
      )
      else -> {
      }
    }
    return arrayOf()
  }

  private fun getChildTargetNames(targetDefinition: DsApiTargetDefinitionInfo): ArrayList<String> {
    return collectTargetNames(targetDefinition.childTargets, ArrayList())
  }

  /**
   * Walks the tree depth first and appends the names of selected targets in visiting order. It
   * also descends below unselected targets, so for T1(selected) > T2(unselected) > T3(selected) it
   * returns [T1, T3].
   */
  private fun collectTargetNames(
    childTargets: List<DsApiTargetInfo>?,
    names: ArrayList<String>
  ): ArrayList<String> {
    if (childTargets == null) {
      return names
    }
    for (childTarget in childTargets) {
      if (ProfileRepository.instance.isTargetSelected(childTarget.id)) {
        names.add(childTarget.name!!)
      }
      collectTargetNames(childTarget.childTargets, names)
    }
    return names
  }

  /**
   * Checks only MultiValueField rows, which here are the first name, last name and phone fields;
   * fragment-backed rows are never counted.
   */
  fun hasEditedProfileField(): Boolean {
    for (field in fields) {
      if (field is MultiValueField && field.isChanged) {
        return true
      }
    }
    return false
  }

  fun hasEditedBasicField(): Boolean {
    return (
        firstNameProfileField.isChanged ||
          lastNameProfileField.isChanged ||
          phoneNumberProfileField.isChanged
    )
  }

  /**
   * Counts the flag set by the fragment-field updates plus a changed phone number; name changes
   * are reported by hasEditedBasicField instead.
   */
  val hasPendingEdits: Boolean
    get() = (
        hasPendingChanges ||
          phoneNumberProfileField.isChanged
    )

  fun saveBasicInfo(
    firstName: String,
    lastName: String,
    phoneNumber: String
  ) {
    // Starts from the user currently held by DsApiCurrentUser, not the snapshot in user, and
    // replaces only the name and phone values; the whole phone string becomes the primary number.
    val user = DsApiCurrentUser.getInstance().user.copy(
        firstName = firstName,
        lastName = lastName,
        phoneNumber = DsApiPhoneNumber(phoneNumber)
    )
    ProfileRepository.instance.updateUser(user)
  }

  fun setListener(listener: ProfileEditListener) {
    this.listener = listener
  }

  /**
   * Works on the result of Utilities.deepCopy, so the user held by DsApiCurrentUser is not changed
   * directly before saveUser runs.
   */
  fun saveDivisions(divisions: Collection<DsApiDivision>) {
    val updatedDivisions = ArrayList(divisions)
    // Add back any divisions that are hidden from the member
    val fullUser = Utilities.deepCopy(DsApiCurrentUser.getInstance().user)
    for (division in fullUser.divisions.orEmpty()) {
      if (division.memberHidden) {
        updatedDivisions.add(division)
      }
    }
    fullUser.divisions = updatedDivisions
    ProfileRepository.instance.saveUser(fullUser)
  }

  fun applyDivisionSelection(selectedDivisions: List<DsApiDivision>): Set<Long> {
    hasPendingChanges = true
    val divisionNames = ArrayList<String>()
    // A set, so a division selected twice gives one id, while divisionNames keeps one entry per
    // selected division.
    val divisionIds = HashSet<Long>()
    Utilities.consumeAll(
        selectedDivisions
    ) { division: DsApiDivision ->
      addDivisionName(
          divisionNames,
          divisionIds,
          division
      )
    }
    // Only the profile editor builds divisionsField; the divisions screen opened on its own has
    // no field to update.
    divisionsField?.let { field ->
      field.setValues(divisionNames)
      listener!!.onFieldChanged(indexOfField(field), field)
    }
    return divisionIds
  }

  private fun addDivisionName(
    divisionNames: ArrayList<String>,
    divisionIds: HashSet<Long>,
    division: DsApiDivision
  ) {
    divisionNames.add(division.name!!)
    divisionIds.add(division.divisionId)
  }

  /**
   * Needs a load that reached the questions, since questionFields is dereferenced with !!. The
   * first field with a matching id is refreshed from the repository, and the change is flagged
   * even when the answers are the same.
   */
  fun updateQuestionAnswers(questionId: Long) {
    for (field in questionFields!!) {
      if (field.id == questionId) {
        hasPendingChanges = true
        field.setValues(getAnswerValues(ProfileRepository.instance.getProfileQuestion(questionId)).toMutableList())
        listener!!.onFieldChanged(indexOfField(field), field)
        break
      }
    }
  }

  /**
   * Unlike the question update, it flags a change and notifies only when the freshly collected
   * names differ from the shown ones; the comparison is list equality, so order counts.
   */
  fun updateTargetSelection(targetId: Long) {
    for (field in targetFields!!) {
      if (field.id == targetId) {
        val targetDefinition = ProfileRepository.instance.getTargetDefinition(targetId)
        val childTargetNames = getChildTargetNames(targetDefinition)
        if (childTargetNames != field.values) {
          field.setValues(childTargetNames)
          hasPendingChanges = true
          listener!!.onFieldChanged(indexOfField(field), field)
        }
        break
      }
    }
  }

  /**
   * The row's single value becomes the new zone's id, and the listener gets the row's current
   * index in fields.
   */
  fun updateTimeZone(newTimeZone: DsApiTimeZone) {
    hasPendingChanges = true
    timeZoneField!!.setValues(
        arrayOf(
            newTimeZone.id!!
        ).toMutableList()
    )
    listener!!.onFieldChanged(indexOfField(timeZoneField!!), timeZoneField!!)
  }

  override fun onCleared() {
    // Replacing the listener rather than nulling it keeps the listener!! calls in posted runnables
    // from throwing after the screen is gone.
    listener = NoOpProfileEditListener()
    super.onCleared()
  }

  /**
   * True while fields is empty, for example before the first load ends; only MultiValueField rows
   * are checked.
   */
  val isValid: Boolean
    get() {
      for (field in fields) {
        if (field is MultiValueField && field.isRequiredAndEmpty) {
          return false
        }
      }
      return true
    }

  /**
   * Gives the required-field message only when the field is both required and empty; otherwise
   * null.
   */
  fun getRequiredError(profileField: MultiValueField): String? {
    return if (profileField.isRequiredAndEmpty && profileField.isRequired) {
      getString(R.string.profile_field_required)
    } else null
  }

  /**
   * Runs after the property initializers above it, so fields, loadingFields and executor already
   * exist when the dependencies are read.
   */
  init {
    initialize(DefaultProfileEditDependencies())
  }

  val errorLiveData: MutableLiveData<ProfileRepository.ConsumableEvent<DsApiError>>
    get() = ProfileRepository.instance.errorLiveData

  /**
   * Returns the live backing list, not a copy; it changes only on the UI thread, when a load ends.
   */
  fun getFields(): MutableList<ProfileField> {
    return fields
  }

  /**
   * Each call schedules another load on the single executor thread, so loads run one after another.
   */
  fun reloadProfile() {
    executor.execute { loadProfileFields(this) }
  }

  interface ProfileEditDependencies {
    val uiHandler: UiHandler
    val user: DsApiUser
    val communitySettings: DsApiCommunitySettings
    val stringProvider: StringProvider
    val settings: DsApiSettings
  }

  interface StringProvider {
    fun getString(id: Int): String
  }

  /**
   * Each getter reads its singleton again on every access; initialize reads each getter once.
   */
  internal class DefaultProfileEditDependencies : ProfileEditDependencies {
    override val uiHandler: UiHandler
      get() = UiHandlerProvider.getInstance()
    override val user: DsApiUser
      get() = DsApiCurrentUser.getInstance().user
    override val communitySettings: DsApiCommunitySettings
      get() = DsApiSettings.getInstance().communitySettings
    override val stringProvider: StringProvider
      get() = AppStringProvider
    override val settings: DsApiSettings
      get() = DsApiSettings.getInstance()
  }

  internal object AppStringProvider : StringProvider {
    /**
     * Copies the app's configuration and sets the locale from LanguageManager, so strings follow
     * the app's chosen language rather than the device locale; a new configuration context is made
     * on every call.
     */
    override fun getString(id: Int): String {
      val context = VoiceStormApp.getInstance()
      val configuration = Configuration(VoiceStormApp.getInstance().resources.configuration)
      configuration.setLocale(LanguageManager.currentLocale)
      return context.createConfigurationContext(configuration).getString(id)
    }
  }
}
