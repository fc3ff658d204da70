/*
 * Gives each layout variable and bindable property name a fixed int id, counting up by one with no
 * gaps. Adding a name anywhere but the end therefore shifts every id after it, and the mapper's
 * table must shift with it.
 */
package com.garlevio.android.voicestorm;

/**
 * Ids of the variables and bindable properties of the app's layouts, as the data-binding compiler
 * numbers them: "_all" is 0, the names follow in alphabetical order. They equal the mapper's
 * table and the numbers the binding classes pass to setVariable and notifyPropertyChanged.
 */
public class BR {
  /**
   * Reserved id that a change notification uses to mean every property at once.
   */
  public static final int _all = 0;

  public static final int accentColor = 1;

  public static final int actionBarColor = 2;

  public static final int adapter = 3;

  public static final int allowInvalidSslCert = 4;

  public static final int authServiceUrl = 5;

  public static final int backgroundColor = 6;

  public static final int bookmark = 7;

  public static final int broadcast = 8;

  public static final int canSharePrivilege = 9;

  public static final int cancelButton = 10;

  public static final int category = 11;

  public static final int channel = 12;

  public static final int channelHolder = 13;

  public static final int checked = 14;

  public static final int contact = 15;

  public static final int currentUser = 16;

  public static final int customImage = 17;

  public static final int date = 18;

  public static final int details = 19;

  public static final int directoryUser = 20;

  public static final int disableCopyPaste = 21;

  public static final int division = 22;

  /**
   * A name sorts before any longer name it begins: division 22, divisionError 23, divisions 24.
   * Uppercase E comes before lowercase s.
   */
  public static final int divisionError = 23;

  public static final int divisions = 24;

  public static final int editable = 25;

  public static final int email = 26;

  public static final int enableBoxerEmail = 27;

  public static final int eventHandler = 28;

  public static final int fragment = 29;

  public static final int hasBadge = 30;

  public static final int imageSize = 31;

  public static final int images = 32;

  public static final int isCurrentUser = 33;

  /**
   * Uppercase letters sort before lowercase ones, so isInEditMode 34 comes before isInline 35,
   * because E precedes l.
   */
  public static final int isInEditMode = 34;

  public static final int isInline = 35;

  public static final int isTagVisible = 36;

  public static final int isTwitter = 37;

  public static final int leaderboard = 38;

  /**
   * leaderboard 38 comes before leaderboardAdapter 39 and leaderboardUser 40, since A sorts before
   * U.
   */
  public static final int leaderboardAdapter = 39;

  public static final int leaderboardUser = 40;

  public static final int likesCount = 41;

  public static final int member = 42;

  public static final int messageEnabled = 43;

  public static final int mode = 44;

  public static final int name = 45;

  public static final int navigationItem = 46;

  public static final int option = 47;

  public static final int parentId = 48;

  public static final int path = 49;

  public static final int post = 50;

  public static final int postTag = 51;

  public static final int profilePictureUrl = 52;

  public static final int question = 53;

  public static final int questionIndex = 54;

  public static final int questionType = 55;

  public static final int rankingUsers = 56;

  public static final int recipient = 57;

  public static final int selected = 58;

  public static final int selectedUser = 59;

  /**
   * sharedStatus 60 and sharesStatus 61 are distinct names one letter apart, and d sorts before s.
   */
  public static final int sharedStatus = 60;

  public static final int sharesStatus = 61;

  public static final int state = 62;

  public static final int statistics = 63;

  public static final int survey = 64;

  public static final int tag = 65;

  public static final int target = 66;

  public static final int textColor = 67;

  public static final int title = 68;

  public static final int user = 69;

  public static final int userAward = 70;

  public static final int userId = 71;

  /**
   * userOverview 72 comes before usersEnvironmentSettings 73 because uppercase O sorts before s.
   */
  public static final int userOverview = 72;

  public static final int usersEnvironmentSettings = 73;

  /**
   * viewModel and viewmodel differ only in case and hold separate ids. The uppercase M puts
   * viewModel first, at 74.
   */
  public static final int viewModel = 74;

  public static final int viewmodel = 75;

  /**
   * The last name takes the highest id, 76, one less than the 77 ids counting _all.
   */
  public static final int widthRelativeToParent = 76;
}
