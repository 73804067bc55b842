/*
 * Gathers the app's shared literal values in one place. These are short key and identifier
 * strings, names for broadcasts and fragments, punctuation and single-letter strings, date-time
 * and MIME patterns, and a long run of numeric literals, all declared as compile-time constants in
 * the companion object of BaseConstants. Because each is a const val, the compiler copies its
 * value into every place that reads it, so editing a value changes behaviour only for code
 * recompiled against it. Several names hold identical values and compare equal. A nested object
 * adds one helper that scales density-independent sizes to pixels using a Context's display
 * metrics.
 */
package com.talnevio.base

import android.content.Context

/**
 * Holds no state of its own; every value lives in the companion object or the nested object, so
 * callers reach them as BaseConstants.NAME and BaseConstants.density without making an instance.
 * From Java, the const members of the companion appear as static fields on BaseConstants itself.
 */
class BaseConstants {

    /**
     * Only primitive types and String may be declared const, which is why every entry here is a
     * String, Int, Long, Float or Double; adding a value of any other type means dropping const,
     * and then it is no longer inlined at call sites.
     */
    companion object {

        /**
         * Every String here is case-sensitive text. Names with a _SNAKE, _CAMEL or _LOWER suffix,
         * such as CONVERSATION_TYPE_SNAKE ("conversation_type") beside CONVERSATION_TYPE
         * ("conversationType"), are distinct values, not aliases, and string equality treats them
         * as unequal.
         */
        const val ACTION = "action"
        const val CODE = "code"
        const val STATUS_CODE = "statusCode"
        const val STATUS = "status"
        const val CONTENT = "content"

        /**
         * These are the text forms of INT_998 and INT_999 further down. A String never equals an
         * Int in Kotlin, so code holding the number as text has to compare against these, not the
         * Int versions.
         */
        const val STRING_998 = "998"
        const val STRING_999 = "999"

        const val MESSAGE = "message"
        const val DATA = "data"
        const val SWITCH_CHAT_ROOM_STICKY = "switchChatRoomSticky"
        const val RESULT = "result"
        const val SWITCH_CHAT_ROOM_NOTICE = "switchChatRoomNotice"
        const val TYPE = "type"
        const val FILE = "file"
        const val MODE = "mode"
        const val VALUE = "value"
        const val COUNTRY = "country"
        const val VERSION = "version"
        const val ROLE = "role"
        const val TIMESTAMP = "timestamp"
        const val EVENT = "event"
        const val IMAGE = "image"
        /**
         * HASH and CARET are one-character Strings, not Chars. Kotlin's split and replace
         * overloads that take a String treat them literally, but inside a Regex the caret is an
         * anchor, so Regex(CARET) matches the start of input rather than the symbol;
         * Regex.escape(CARET) matches the character itself.
         */
        const val HASH = "#"
        const val CARET = "^"
        const val SEC = "sec"
        const val AVATAR = "avatar"
        const val AVATAR_URL = "avatar_url"
        const val MEMBER_LIST = "memberList"
        const val OPTION = "option"
        const val INVITER = "inviter"
        const val ACCOUNT = "account"
        const val PLATFORM = "platform"
        const val CONVERSATION = "conversation"
        const val STORAGE_GROUP = "storageGroup"
        const val NOTICE = "notice"
        const val INVITED_TIME = "invitedTime"
        const val CHAT_LIST = "chat_list"
        const val EMPTY_STRING = ""
        const val OFFICIAL_ACCOUNT = "official_account"
        const val RED_ENVELOPE = "red_envelope_record"
        const val NEW_FRIEND = "new_friend"
        const val GROUP_LIST = "group_list"
        const val ADDRESS_BOOK = "address_book"
        const val CHAT_ROOM_LIST = "chat_room_list"
        const val UUID = "UUID"
        const val IS_ANNOUNCEMENT = "is_announcement"
        const val ANNOUNCE_AT = "announce_at"
        const val IS_WIN = "is_win"
        const val CONVERSATION_TYPE_SNAKE = "conversation_type"
        const val SENDER_ID = "sender_id"
        const val SENDER_NAME = "sender_name"
        const val MESSAGE_ID_SNAKE = "message_id"
        const val LAST_MESSAGE_ID = "last_message_id"
        const val TEMP_ID = "temp_id"
        const val SEND_TIME_LOWER = "send_time"
        const val LAST_SEND_TIME = "last_send_time"
        const val CONVERSATION_ID = "conversation_id"
        const val APP_ID_SNAKE = "app_id"
        const val FILE_URL = "file_url"
        const val FILE_TOKEN = "file_token"
        const val IS_READ = "is_read"
        /**
         * Numeric constants here are named after their value and carry nothing beyond the number.
         * Several names share one value, for example INT_1_SECOND, INT_1, NUMBER_1, INT_1_THIRD
         * and INT_1_FOURTH all hold 1. Each is its own declaration, so changing one leaves code
         * that uses another name on the old number.
         */
        const val ZERO_INT = 0
        const val INT_1_SECOND = 1
        const val INT_2_SECOND = 2
        const val INT_3_SECOND = 3
        const val URL = "url"
        const val REMARK = "remark"
        const val INT_4_SECOND = 4
        const val AUTHORIZATION = "authorization"
        const val QRCODE_DATA = "qrcodeData"
        const val FIRST_OPEN = "firstOpen"
        const val EXECUTION_AT = "executionAt"
        const val NAME = "name"
        const val ID = "id"
        const val TIME = "time"
        const val NUMBER_5 = 5
        const val INT_6 = 6
        const val INT_7 = 7
        const val INT_8 = 8
        const val MESSAGE_TYPE = "messageType"
        const val PHOTO = "photo"
        const val INT_10 = 10
        const val INT_11 = 11
        const val INT_12 = 12
        /**
         * INT_100 through INT_109 form an unbroken run of ten values; nothing links them except
         * the numbers, so adding or changing one leaves the rest untouched.
         */
        const val INT_100 = 100
        const val INT_101 = 101
        const val INT_102 = 102
        const val INT_103 = 103
        const val INT_104 = 104
        const val INT_105 = 105
        const val INT_106 = 106
        const val INT_107 = 107
        const val INT_108 = 108
        const val INT_109 = 109
        const val INT_250 = 250
        /**
         * INT_500_SECOND and INT_500 are both Int 500, while TIME_DELAY_TOAST and
         * FIVE_HUNDRED_LONG hold 500 as Long. Kotlin does not widen a named Int constant to Long,
         * so passing INT_500 to a Long parameter needs .toLong(), whereas the Long versions can be
         * passed as they are.
         */
        const val INT_500_SECOND = 500
        const val INT_500 = 500
        const val ONE_FLOAT = 1f
        const val ZERO_LONG = 0L
        /**
         * Equals the value that indexOf and lastIndexOf return when nothing matches, so such a
         * result can be compared against it directly.
         */
        const val INT_NEG_1 = -1
        const val QUANTITY = "quantity"
        const val AWARD_LIST = "awardList"
        const val REMAIN_POINTS = "remainPoints"
        const val REMAIN_QUANTITY = "remainQuantity"
        const val RECORD = "record"
        const val LIST = "list"
        const val OFFICIAL_ACCOUNT_LIST = "officialAccountList"
        /**
         * ROOM_NAME_KEY further down spells out "room_" followed by this same text as a separate
         * literal; editing one does not update the other.
         */
        const val APP_NAME_KEY = "qplus_messenger"

            /**
             * Five Int names hold 0: ZERO_INT, INT_0_FOURTH, INT_0, INT_0_SECOND and INT_0_THIRD.
             * ZERO_LONG and DOUBLE_ZERO are zero too, but typed Long and Double, so they cannot be
             * passed where an Int is required.
             */
            const val INT_0_FOURTH = 0
            const val INT_996 = 996
            const val INT_998 = 998
            const val INT_997 = 997
            const val INT_994 = 994
            const val INT_999 = 999
            const val INT_995 = 995

            const val INT_1 = 1
            const val INT_11_SECOND = 11
            const val NUMBER_4 = 4
            /**
             * Kept as a String so the leading zero survives; converting it with toInt() gives 115,
             * which no longer matches the four-character text "0115".
             */
            const val CODE_0115 = "0115"
            /**
             * The run from 1003 to 1012 skips 1007 and 1008, so no name in it yields those
             * numbers; a separate run from 1040 to 1045 appears further down.
             */
            const val INT_1003 = 1003
            const val INT_1004 = 1004
            const val INT_1005 = 1005
            const val INT_1006 = 1006
            const val INT_1009 = 1009
            const val INT_1010 = 1010
            const val INT_1011 = 1011
            const val INT_1012 = 1012
            const val INT_4000 = 4000
            const val INT_4001 = 4001
            /**
             * java.util.Locale reports country codes in upper case and language codes in lower
             * case, and these two values follow that. Locale.getDefault().country can equal
             * LOCALE_TW, and .language can equal LOCALE_ZH, with plain equality.
             */
            const val LOCALE_TW = "TW"
            const val LOCALE_ZH = "zh"
            const val INT_0 = 0
            const val NUMBER_1 = 1
            const val INT_2 = 2
            const val NUMBER_3 = 3
            const val INT_4 = 4
            const val INT_6_SECOND = 6
            const val INT_8_SECOND = 8

            /**
             * These three values, COLON_FULLWIDTH and several symbol constants below contain
             * non-ASCII characters. Kotlin reads source files as UTF-8, so the file has to stay in
             * that encoding for the text to compile unchanged.
             */
            const val SOCKET_SEND_STRING = "Socket送出字串"
            const val SOCKET_AES_SEND_STRING = "Socket送出AES字串"
            const val SOCKET_SEND_MESSAGE_STRING = "Socket送出訊息字串"
            const val INT_1041 = 1041
            const val INT_1042 = 1042
            const val INT_1043 = 1043
            const val INT_1044 = 1044
            const val INT_1045 = 1045
            const val STRING_NOT_READ_CHAT_MESSAGE = "notReadChatMessage"
            const val PUSH_INFO = "pushInfo"

            const val MODE_REGISTER = "modeRegister"
            const val MODE_RE_SIGN = "modeReSign"
            const val MODE_SIGN_IN = "modeSignIn"
            const val SECURE_PASS = "securePass"
            const val TEXT = "text"
            const val CONVERSATION_ID_CAMEL = "conversationID"
            const val MESSAGE_TYPE_SNAKE = "message_type"
            const val GROUP_NAME_INFO = "groupNameInfo"
            const val INVITE_MEMBER_INFO = "inviteMemberInfo"
            const val ANNOUNCEMENT_INFO = "announcementInfo"
            const val STICKY = "sticky"
            const val GROUP_LIST_LOWER = "groupList"
            const val EVENT_CODE = "eventCode"
            const val READ_CHAT_MESSAGE = "readChatMessage"
            const val IS_READ_CAMEL = "isRead"
            const val READ_TIME = "readTime"
            const val CONVERSATION_TYPE = "conversationType"
            const val MESSAGE_ID = "messageID"
            const val NOT_FRIEND = "notFriend"
            const val IS_GROUP_MANAGER = "isGroupManager"
            const val MANAGER_LIST = "managerList"
            const val FRIEND_SOURCE = "friendSource"
            const val OWNER = "owner"
            const val NOTIFICATION_OPTION = "notificationOption"
            const val NOTIFICATION_INFO_DISPLAY = "notificationInfoDisplay"
            const val SEND_TIME = "sendTime"
            const val DISPLAY = "display"
            const val GENDER = "gender"
            const val AVATAR_TOKEN = "avatar_token"
            const val PLATFORM_ID = "platformID"
            const val ANNOUNCEMENT = "announcement"
            const val ANNOUNCER = "announcer"
            const val DESIGNATOR = "designator"
            /**
             * SHA_KEY and AES_KEY hold only the short words shown, as text; no key bytes are
             * stored here.
             */
            const val SHA_KEY = "shaKey"
            const val AES_KEY = "AESKey"
            const val HYPHEN = "-"
            const val SHOW_TIME = "showtime"
            const val REFRESH = "refresh"
            const val GROUP = "group"
            const val LEAVE_GROUP = "leaveGroup"
            const val LEAVE_TIME = "leaveTime"
            const val TRANSFEROR = "transferor"
            const val TRANSFERRED_GROUP = "transferredGroup"
            const val TRANSFERRED_TIME = "transferredTime"
            const val INVITED_GROUP = "invitedGroup"
            const val INVITED_MESSAGE = "invitedMessage"
            const val NOTIFICATION_CID = "notificationCID"
            const val REMOVED_GROUP = "removedGroup"
            const val REMOVED_TIME = "removedTime"
            const val DISBAND_GROUP = "disbandGroup"
            const val DISBANDER = "disbander"
            const val DISBAND_TIME = "disbandTime"
            /**
             * Each BROADCAST_ value in this run is distinct, so comparing an incoming string
             * against them matches at most one name. Matching is exact, capitalisation included.
             */
            const val BROADCAST_RECEIVER_LEAVE_GROUP = "broadcastReceiverLeaveGroup"
            const val BROADCAST_RECEIVER_TRANSFERRED_GROUP = "broadcastReceiverTransferredGroup"
            const val BROADCAST_RECEIVER_INVITED_GROUP = "broadcastReceiverInvitedGroup"
            const val BROADCAST_RECEIVER_REMOVED_GROUP = "broadcastReceiverRemovedGroup"
            const val BROADCAST_RECEIVER_DISBAND_GROUP = "broadcastReceiverDisbandGroup"
            const val BROADCAST_RECEIVER_STORAGE_GROUP = "broadcastReceiverStorageGroup"
            const val BROADCAST_RECEIVER_UPDATE_GROUP_NAME = "broadcastReceiverUpdateGroupName"
            const val BROADCAST_RECEIVER_UPDATE_GROUP_MANAGER = "broadcastReceiverUpdateGroupManager"
            const val BROADCAST_RECEIVER_UPDATE_GROUP_ANNOUNCEMENT = "broadcastReceiverUpdateGroupAnnouncement"
            const val BROADCAST_RECEIVER_REMOVE_FRIEND_INVITION = "broadcastReceiverRemoveFriendInvition"
            const val BROADCAST_RECEIVER_REMOVE_FRIEND = "broadcastReceiverRemoveFriend"
            const val BROADCAST_RECEIVER_FRIEND_REQUEST = "broadcastReceiverFriendRequest"
            const val BROADCAST_RECEIVER_ACCEPT_FRIEND_REQUEST = "broadcastReceiverAcceptFriendRequest"
            const val BROADCAST_RECEIVER_DRAW_RED_ENVELOPE_RESULT = "broadcastReceiverDrawRedEnvelopeResult"
            const val BROADCAST_RECEIVER_SWITCH_CHAT_ROOM_STICKY = "broadcastReceiverSwitchChatRoomSticky"
            const val BROADCAST_RECEIVER_MEMBER_IS_FIRST_LOGIN = "broadcastReceiverMemberIsFirstLogin"
            const val BROADCAST_RECEIVER_UNSEND = "broadcastReceiverUnSend"
            const val BROADCAST_RECEIVER_UNSEND_PERSON = "broadcastReceiverUnSendPerson"
            const val BROADCAST_RECEIVER_SEND = "broadcastReceiverSend"
            const val BROADCAST_RECEIVER_READ_CHAT = "broadcastReceiverReadChat"
            const val BROADCAST_RECEIVER_SWITCH_CHAT_ROOM_NOTICE = "broadcastReceiverSwitchChatRoomNotice"
            const val BROADCAST_RECEIVER_SWITCH_GROUP_SPEAK = "broadcastReceiverSwitchGroupSpeak"
            const val BROADCAST_RECEIVER_READ_FRIEND_REQUEST = "broadcastReceiverReadFriendRequest"
            const val BROADCAST_UPDATE_GROUP_AVATAR = "broadcastUpdateGroupAvatar"
            const val BROADCAST_UPDATE_MEMBER_POINT_MESSAGE = "broadcastUpdateMemberPointMessage"
            const val CHAT_PICTURE_DIALOG_FRAGMENT = "chatPictureDialogFragment"
            const val CHAT_LIST_MENU_DIALOG_FRAGMENT = "chatListMenuDialogFragment"
            const val CHAT_LIST_MENU_TITLE = "chatListMenuTitle"
            const val CHAT_LIST_MENU_TYPE = "chatListMenuType"
            const val CHAT_LIST_MENU_READ = "chatListMenuRead"
            const val CHAT_LIST_MENU_SETTING_TOP = "chatListMenuSettingTop"
            const val GET_UP_AVATAR_AUTHORIZATION = "getUpAvatarAuthorization"
            const val GET_UP_AVATAR_AUTHORIZATION_MESSAGE = "getUpAvatarAuthorizationMessage"
            const val GET_UP_CHAT_PHOTO_AUTHORIZATION = "getUpChatPhotoAuthorization"
            const val GET_UP_CHAT_PHOTO_AUTHORIZATION_MESSAGE = "getUpChatPhotoAuthorizationMessage"
            const val GET_UP_GROUP_AVATAR_AUTHORIZATION = "getUpGroupAvatarAuthorization"
            const val GET_UP_GROUP_AVATAR_AUTHORIZATION_MESSAGE = "getUpGroupAvatarAuthorizationMessage"
            /**
             * NORMAL_MESSAGE_TITLE and NORMAL_MESSAGE_DESCRIPTION are fixed English text rather
             * than Android string resources, so Android's locale-based resource lookup never
             * translates them.
             */
            const val NORMAL_MESSAGE_CHANNEL = "normalMessageChannel"
            const val NORMAL_MESSAGE_TITLE = "Normal Message"
            const val NORMAL_MESSAGE_DESCRIPTION = "Normal Message description"
            /**
             * PLUS_SIGN + COUNTRY_CODE_CN yields "+86", the same text as PLUS_CODE_CN. The forms
             * with and without the plus are separate values, so a comparison must use whichever
             * form the data actually carries.
             */
            const val COUNTRY_CODE_CN = "86"
            const val PLUS_CODE_CN = "+86"
            const val PLUS_CODE_TW = "+886"
            const val LOCALE_CN = "CN"
            const val LOCALE_CHT = "CHT"
            const val LOCALE_CHS = "CHS"
            const val INT_3_THIRD = 3
            const val INT_4_THIRD = 4
            const val INT_10_SECOND = 10
            /**
             * QUOTE holds one double-quote character and BACKSLASH one backslash. The backslashes
             * in the source are Kotlin escapes, so each of these has length 1, and APOSTROPHE
             * needs no escape inside a double-quoted String.
             */
            const val QUOTE = "\""
            const val APOSTROPHE = "'"
            const val COMMA = ","
            const val PERIOD = "."
            const val SPACE = " "
            const val JPG_EXTENSION = ".jpg"
            const val BACKSLASH = "\\"
            const val LETTER_E = "E"
            /**
             * The full-width colon here is a different character from COLON's ":", so a split or
             * contains check using one never finds the other.
             */
            const val COLON_FULLWIDTH = "："
            /**
             * Read as java.text.SimpleDateFormat letters, HH is the hour 0 to 23, hh is the hour 1
             * to 12 paired with aa for the AM/PM marker, and mm is minutes. For a time of 14:05,
             * TIME_PATTERN_HHMM gives "14:05" and TIME_PATTERN_AA_HHMM gives "PM 02:05" under an
             * English locale. The marker text follows the formatter's locale.
             */
            const val TIME_PATTERN_HHMM = "HH:mm"
            const val TIME_PATTERN_AA_HHMM = "aa hh:mm"
            /**
             * Upper-case MM is the month and lower-case mm the minute, so swapping their case
             * quietly changes the output instead of failing. DATE_PATTERN_YMD separates year,
             * month and day with slashes, DATE_TIME_PATTERN with dots.
             */
            const val DATE_PATTERN_YMD = "yyyy/MM/dd"
            const val DATE_TIME_PATTERN = "yyyy.MM.dd HH:mm"
            const val FILE_PROVIDER_SUFFIX = ".fileprovider"
            const val MIME_IMAGE_ANY = "image/*"
            const val MIME_IMAGE_JPEG = "image/jpeg"
            const val MIME_AUDIO_M4A = "audio/m4a"
            const val UNDERSCORE = "_"
            const val PLUS_SIGN = "+"
            const val SINGLE = "single"
            const val INVITE = "invite"
            const val ANDROID = "Android"
            const val RANDOM = "random"
            const val IMAGE_URL = "imageUrl"
            const val IMAGE_URI = "imageUri"
            const val AT = "@"
            /**
             * PLUS_SIGN, DOLLAR_SIGN, ASTERISK, the parentheses, QUESTION_MARK, PERIOD, CARET, and
             * the braces, brackets and VERTICAL_BAR below are regex metacharacters. Kotlin's split
             * and replace with a String argument treat them literally, but building a Regex from
             * them, or calling java.lang.String.split, needs Regex.escape first; Regex(PERIOD),
             * for example, matches any character.
             */
            const val DOLLAR_SIGN = "$"
            const val EURO_SIGN = "€"
            const val CENT_SIGN = "¢"
            const val POUND_SIGN = "£"
            const val YEN_SIGN = "¥"
            const val CURRENCY_SIGN = "¤"
            const val PERCENT_SIGN = "%"
            const val AMPERSAND = "&"
            const val ASTERISK = "*"
            const val PARENTHESIS_OPEN = "("
            const val PARENTHESIS_CLOSE = ")"
            const val COLON = ":"
            const val SEMICOLON = ";"
            const val EQUALS = "="
            const val QUESTION_MARK = "?"
            /**
             * A Double zero. Kotlin's == does not compile between Double and Float or Int, so
             * comparing this with such values needs an explicit conversion.
             */
            const val DOUBLE_ZERO = 0.0
            const val FIRST_NICKNAME = "first_nickname"
            const val NICKNAME = "nickname"
            const val PASSWORD = "password"
            /**
             * Each letter is a one-character String, not a Char, so LETTER_a == 'a' does not
             * compile; compare with a String, or use LETTER_a[0] for a Char.
             */
            const val LETTER_a = "a"
            const val LETTER_b = "b"
            const val LETTER_c = "c"
            const val LETTER_d = "d"
            const val LETTER_e = "e"
            const val LETTER_f = "f"
            const val LETTER_g = "g"
            const val LETTER_h = "h"
            const val LETTER_i = "i"
            const val LETTER_j = "j"
            const val LETTER_k = "k"
            const val LETTER_l = "l"
            const val LETTER_m = "m"
            const val LETTER_n = "n"
            const val LETTER_o = "o"
            const val LETTER_p = "p"
            const val LETTER_q = "q"
            const val LETTER_r = "r"
            const val LETTER_s = "s"
            const val LETTER_t = "t"
            const val LETTER_u = "u"
            const val LETTER_v = "v"
            const val LETTER_w = "w"
            const val LETTER_x = "x"
            const val LETTER_y = "y"
            const val LETTER_z = "z"
            const val LETTER_A = "A"
            const val LETTER_B = "B"
            const val LETTER_C = "C"
            const val LETTER_D = "D"
            /**
             * The upper-case run jumps from D to F because LETTER_E above already holds "E"; a
             * second declaration with that name would not compile.
             */
            const val LETTER_F = "F"
            const val LETTER_G = "G"
            const val LETTER_H = "H"
            const val LETTER_I = "I"
            const val LETTER_J = "J"
            const val LETTER_K = "K"
            const val LETTER_L = "L"
            const val LETTER_M = "M"
            const val LETTER_N = "N"
            const val LETTER_O = "O"
            const val LETTER_P = "P"
            const val LETTER_Q = "Q"
            const val LETTER_R = "R"
            const val LETTER_S = "S"
            const val LETTER_T = "T"
            const val LETTER_U = "U"
            const val LETTER_V = "V"
            const val LETTER_W = "W"
            const val LETTER_X = "X"
            const val LETTER_Y = "Y"
            const val LETTER_Z = "Z"
            const val NEW_PASSWORD = "newPassword"
            const val OLD_PASSWORD = "oldPassword"
            const val PRIVACY_POLICY_STRATEGY_ACCEPT = "PrivacyPolicyStrategyAccept"
            const val LINK = "link"
            const val SIGN_IN_FIRST_LIST = "signInFirstList"
            const val ACCOUNT_TYPE = "accountType"
            const val TOKEN = "token"
            const val COUNTRY_CODE = "countryCode"
            const val DEVICE_OS = "deviceOS"
            const val REGISTER_MESSAGE = "registerMessage"
            const val WALLET = "wallet"
            const val NUMBER_OF_PEOPLE = "numberOfPeople"
            const val LANGUAGE = "language"
            const val APP_ID = "appID"
            const val PARAMETER = "parameter"
            const val RECEIVE_CHECK_MESSAGE = "receiveCheckMessage"
            const val SECURE_CODE = "secureCode"
            const val POINT = "point"
            const val REGISTER = "register"
            const val LOGIN = "login"
            const val INT_10_THIRD = 10
            const val SENDER = "sender"
            const val NUMBER_2 = 2

        /**
         * Typed Long explicitly, so it can go where a Long is expected without .toLong(); it has
         * the same number as INT_500 but a different type.
         */
        const val TIME_DELAY_TOAST: Long = 500

            const val ROOM_NAME_KEY = "room_q_plus_messenger"
            /**
             * QUARTER_SECOND_MILLIS is 1000L / 4 = 250L, equal in value to INT_250 but typed Long.
             * ONE_SECOND_MILLIS and THOUSAND_LONG both hold 1000L.
             */
            const val QUARTER_SECOND_MILLIS = 250L
            const val ONE_FLOAT_SECOND = 1.0f
            /**
             * THOUSAND_FLOAT and NEGATIVE_THOUSAND_FLOAT are exact negatives of each other but are
             * separate literals, so changing one does not move the other.
             */
            const val THOUSAND_FLOAT = 1000.0f
            const val NEGATIVE_THOUSAND_FLOAT = -1000.0f
            const val TWO_HUNDRED_LONG = 200L
            const val THREE_HUNDRED_MILLIS = 300L
            const val FIVE_HUNDRED_LONG = 500L
            const val EIGHT_HUNDRED_MILLIS = 800L
            const val ONE_SECOND_MILLIS = 1000L
            const val FIFTY_NINE_LONG = 59L
            /**
             * THREE_HUNDRED_MILLIS, THREE_HUNDRED_MILLIS_SECOND and this one all hold 300L and are
             * interchangeable by value.
             */
            const val THREE_HUNDRED_MILLIS_THIRD = 300L
            const val MAIN_CURRENT_INDEX = "mainCurrentIndex"
            const val THREE_HUNDRED_MILLIS_SECOND = 300L
            const val STORAGE_GROUP_MESSAGE = "storageGroupMessage"
            /**
             * These fragment-named values mix capitalisation, some starting upper-case and some
             * lower-case. String matching is exact, so the casing written in each value is the one
             * that has to be used wherever it is compared.
             */
            const val COUNTRY_CODE_FRAGMENT = "CountryCodeFragment"
            const val SIGN_IN_FRAGMENT = "signInFragment"
            const val REGISTER_USER_FRAGMENT = "RegisterUserFragment"
            const val ALREADY_REGISTER_FRAGMENT = "alreadyRegisterFragment"
            const val RE_SIGN_FRAGMENT = "reSignFragment"
            const val SEND_SMS_FRAGMENT = "SendSmsFragment"
            const val PHONE_PASSWORD_FRAGMENT = "phonePasswordFragment"
            const val SAFETY_VERIFICATION_FRAGMENT = "safetyVerificationFragment"
            const val PRIVACY_POLICY_FRAGMENT = "PrivacyPolicyFragment"
            const val OFFICIAL = "official"

            const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.example.messenger/"
            const val DEMO_OFFICE_URL = "https://demo-office.example/"
            const val INT_1024 = 1024
            const val INT_1080 = 1080
            const val INT_1080_SECOND = 1080
            const val LENS = "lens"
            const val CROP = "crop"
            const val PRIMARY = "primary"
            const val INT_3 = 3
            const val INT_7_SECOND = 7
            const val PACKAGE = "package"
            const val THOUSAND_LONG = 1000L
            const val INT_10_FOURTH = 10
            const val INT_1040 = 1040
            const val RX_CLICK = "rxClick"
            const val PHONE = "phone"
            const val SMS_CODE = "smsCode"
            const val SMS_TIMER = "smsTimer"
            const val FROM_FRAGMENT = "fromFragment"
            const val MEMBER_ID = "memberID"
            const val MODIFY = "modify"
            /**
             * PHOTO_FIELD holds the same text as PHOTO near the top, so no string comparison can
             * tell them apart.
             */
            const val PHOTO_FIELD = "photo"
            const val INVITE_CODE = "inviteCode"
            const val LAST_LOGIN_MODE = "lastLoginMode"
            const val OPEN_FRAGMENT = "openFragment"
            const val NOTIFICATION_CHANNEL = "notificationChannel"
            const val IS_OWN_MY_QR_CODE = "isOwnMyQrCode"
            const val IS_FRIEND = "isFriend"
            const val MEMBER_INFO = "memberInfo"
            const val ADD_FRIEND_MODE = "addFriendMode"
            const val GET_NEW_FRIEND_LIST = "getNewFriendList"
            const val GET_ADDRESS_BOOK = "getAddressBook"
            const val GET_FRIEND_INFO = "getFriendInfo"
            const val GET_FRIEND_INFO_MESSAGE = "getFriendInfoMessage"
            const val READ_CONTACT_INVITION = "readContactInvition"
            const val READ_CONTACT_INVITION_MESSAGE = "readContactInvitionMessage"
            const val REMOVE_CONTACT_INVITION = "removeContactInvition"
            const val REMOVE_CONTACT_INVITION_MESSAGE = "removeContactInvitionMessage"
            const val ADD_CONTACT = "addContact"
            const val ADD_CONTACT_MESSAGE = "addContactMessage"
            const val ACCEPT_CONTACT = "acceptContact"
            const val ACCEPT_CONTACT_MESSAGE = "acceptContactMessage"
            const val REMOVE_CONTACT = "removeContact"
            const val REMOVE_CONTACT_MESSAGE = "removeContactMessage"
            const val GET_GROUP_LIST = "getGroupList"
            const val GET_OFFICIAL_ACCOUNT_LIST = "getOfficialAccountList"
            const val GET_OFFICIAL_ACCOUNT_LIST_MESSAGE = "getOfficialAccountListMessage"
            const val RELATION = "relation"
            const val GET_ADDRESS_BOOK_MESSAGE = "getAddressBookMessage"
            const val INTRODUCTION = "introduction"
            const val INSERT = "insert"
            const val GET_NEW_FRIEND_LIST_MESSAGE = "getNewFriendListMessage"
            const val FORBID_SPEAK_SNAKE = "forbid_speak"
            const val FORBID_SPEAK = "forbidSpeak"
            const val ADDRESS_BOOK_CAMEL = "addressBook"
            const val NEW_FRIEND_LIST = "newFriendList"
            const val ANNOUNCER_ID = "announcerId"
            const val ANNOUNCER_NICKNAME = "announcerNickname"
            const val ANNOUNCER_AVATAR_URL = "announcerAvatarUrl"
            const val ANNOUNCER_AVATAR_TOKEN = "announcerAvatarToken"
            const val GET_GROUP_LIST_MESSAGE = "getGroupListMessage"
            /**
             * Same text as GET_GROUP_LIST_MESSAGE on the line above; either name produces the
             * identical string at every use site.
             */
            const val GET_GROUP_LIST_MESSAGE_SECOND = "getGroupListMessage"
            const val ANNOUNCE_AT_CAMEL = "announceAt"
            const val NO_ACTION = "noAction"
            const val ACCEPT_FRIEND_REQUEST = "acceptFriendRequest"
            const val READ_FRIEND_REQUEST = "readFriendRequest"
            const val REMOVE_FRIEND = "removeFriend"
            const val RECEIVE = "receive"
            const val FRIEND_REQUEST = "friendRequest"
            const val REMOVE_FRIEND_INVITION = "removeFriendInvition"
            const val RECEIVE_CHECK = "receiveCheck"
            const val COMMUNICATION_START = "communicationStart"
            const val COMMUNICATION_STOP = "communicationStop"
            /**
             * Many names pair with a _MESSAGE name whose text is the same word with "Message"
             * appended, as CREATE_GROUP "createGroup" pairs with CREATE_GROUP_MESSAGE
             * "createGroupMessage". DISBAND_MESSAGE is not the partner of DISBAND_GROUP; that
             * partner is DISBAND_GROUP_MESSAGE.
             */
            const val CREATE_GROUP = "createGroup"
            const val CREATE_GROUP_MESSAGE = "createGroupMessage"
            const val NOT_FRIEND_MESSAGE = "notFriendMessage"
            const val UPDATE_GROUP = "updateGroup"
            const val UPDATE_GROUP_MESSAGE = "updateGroupMessage"
            const val ADD_MEMBER_GROUP = "addMemberGroup"
            const val ADD_MEMBER_GROUP_MESSAGE = "addMemberGroupMessage"
            const val REMOVE_MEMBER_GROUP = "removeMemberGroup"
            const val REMOVE_MEMBER_GROUP_MESSAGE = "removeMemberGroupMessage"
            const val REMOVER = "remover"
            const val EXECUTOR = "executor"
            const val TRANSFER_GROUP_OWNER = "transferGroupOwner"
            const val TRANSFER_GROUP_OWNER_MESSAGE = "transferGroupOwnerMessage"
            const val DISBAND_GROUP_MESSAGE = "disbandGroupMessage"
            const val DISBAND_MESSAGE = "disbandMessage"
            const val LEAVE_GROUP_MESSAGE = "leaveGroupMessage"
            const val LEAVER = "leaver"
            const val SWITCH_GROUP_SPEAK = "switchGroupSpeak"
            const val SWITCH_GROUP_SPEAK_MESSAGE = "switchGroupSpeakMessage"
            const val GET_GROUP_MEMBER_LIST = "getGroupMemberList"
            const val GET_GROUP_MEMBER_LIST_MESSAGE = "getGroupMemberListMessage"
            const val GET_GROUP_MANAGER_LIST = "getGroupManagerList"
            const val GET_GROUP_MANAGER_LIST_MESSAGE = "getGroupManagerListMessage"
            const val UPDATE_GROUP_MANAGER_LIST = "updateGroupManagerList"
            const val UPDATE_GROUP_MANAGER_LIST_MESSAGE = "updateGroupManagerListMessage"
            const val SEND = "send"
            const val SEND_MESSAGE = "sendMessage"
            const val UPLOAD_ID = "uploadID"
            const val END_TIME = "endTime"
            const val RED_ENVELOPE_CAMEL = "redEnvelope"
            const val READ_CHAT = "readChat"
            const val UNSEND = "unsend"
            const val UNSEND_MESSAGE = "unsendMessage"
            const val UNSEND_USER = "unsendUser"
            const val UNSEND_PERSON = "unsendPerson"
            const val UNSEND_PERSON_MESSAGE = "unsendPersonMessage"
            const val SWITCH_CHAT_ROOM_STICKY_MESSAGE = "switchChatRoomStickyMessage"
            const val SWITCH_CHAT_ROOM_NOTICE_MESSAGE = "switchChatRoomNoticeMessage"
            const val CONVERSATION_LIST = "conversationList"
            const val LEAVE_MESSAGE = "leaveMessage"
            const val NOT_GROUP_MEMBER = "notGroupMember"
            const val GROUP_FORBID_SPEAK = "groupForbidSpeak"
            const val FORWARD = "forward"
            const val FORWARD_MESSAGE = "forwardMessage"
            const val POINTS = "points"
            const val CREATE_RED_ENVELOPE = "createRedEnvelope"
            const val CREATE_RED_ENVELOPE_MESSAGE = "createRedEnvelopeMessage"
            const val RED_ENVELOPE_ID = "redEnvelopeID"
            const val IS_WIN_CAMEL = "isWin"
            const val WIN_POINT = "winPoint"
            const val DRAW_RED_ENVELOPE = "drawRedEnvelope"
            const val DRAW_RED_ENVELOPE_MESSAGE = "drawRedEnvelopeMessage"
            const val GET_UP_VOICE_CHAT_AUTHORIZATION = "getUpVoiceChatAuthorization"
            const val GET_UP_VOICE_CHAT_AUTHORIZATION_MESSAGE = "getUpVoiceChatAuthorizationMessage"
            const val POSITION = "position"
            const val UPDATE_MEMBER_POINT_MESSAGE = "updateMemberPointMessage"
            const val UPDATE_POINT = "updatePoint"
            const val GET_RED_ENVELOPE_RECORD = "getRedEnvelopeRecord"
            const val GET_RED_ENVELOPE_RECORD_MESSAGE = "getRedEnvelopeRecordMessage"
            /**
             * The text is all lower case, unlike the Kotlin function lastIndexOf, and it is only a
             * String value; it calls nothing.
             */
            const val LAST_INDEX_OF = "lastindexof"
            const val AWARD_AT = "awardAt"
            const val GET_RED_ENVELOPE_LIST = "getRedEnvelopeList"
            const val GET_RED_ENVELOPE_LIST_MESSAGE = "getRedEnvelopeListMessage"
            const val CREATE_AT = "createAt"
            const val GET_RED_ENVELOPE_DETAIL = "getRedEnvelopeDetail"
            const val GET_RED_ENVELOPE_DETAIL_MESSAGE = "getRedEnvelopeDetailMessage"
            const val GET_PLATFORM_BANNER = "getPlatformBanner"
            const val GET_PLATFORM_BANNER_MESSAGE = "getPlatformBannerMessage"
            const val BANNER = "banner"
            const val CREATE_PLATFORM_EXCHANGE = "createPlatformExchange"
            const val CREATE_PLATFORM_EXCHANGE_MESSAGE = "createPlatformExchangeMessage"
            const val GET_PLATFORM_EXCHANGE_RECORD = "getPlatformExchangeRecord"
            const val GET_PLATFORM_EXCHANGE_RECORD_MESSAGE = "getPlatformExchangeRecordMessage"
            const val PLATFORM_NAME = "platformName"
            /**
             * Same text as NOTIFICATION_CID, so the two names are interchangeable wherever the
             * string is compared.
             */
            const val NOTIFICATION_CID_KEY = "notificationCID"
            const val APP_IS_ACTIVE = "appIsActive"
            const val IS_NOTIFICATION_NOTICE = "isNotificationNotice"
            /**
             * Five names hold "A": LETTER_A, LETTER_A_SECOND, LETTER_A_THIRD, LETTER_A_FOURTH and
             * LETTER_A_FIFTH. The B and C variants here repeat earlier values in the same way.
             */
            const val LETTER_A_SECOND = "A"
            const val LETTER_B_SECOND = "B"
            const val LETTER_C_SECOND = "C"
            const val CHECK_VERSION = "checkVersion"
            const val CHECK_VERSION_MESSAGE = "checkVersionMessage"
            /**
             * This is ordinary text; it never equals a Kotlin null or the org.json null sentinel,
             * so checking for one of those does not match this string.
             */
            const val JSON_VALUE_NULL = "jsonValueNull"
            const val GET_COUNTRY_CODE = "getCountryCode"
            const val GET_COUNTRY_CODE_MESSAGE = "getCountryCodeMessage"
            const val SEND_DEVICE_INFO = "sendDeviceInfo"
            const val SEND_DEVICE_INFO_MESSAGE = "sendDeviceInfoMessage"
            const val REGISTER_VALIDATE = "registerValidate"
            const val REGISTER_VALIDATE_MESSAGE = "registerValidateMessage"
            const val SEND_REGISTER_SMS = "sendRegisterSms"
            const val SEND_REGISTER_SMS_MESSAGE = "sendRegisterSmsMessage"
            const val REFRESH_SECURE_CODE = "refreshSecureCode"
            const val REFRESH_SECURE_CODE_MESSAGE = "refreshSecureCodeMessage"
            const val SECURE_PASS_MESSAGE = "securePassMessage"
            const val SEND_LOGIN_SMS = "sendLoginSms"
            const val LETTER_A_THIRD = "A"
            const val LETTER_B_THIRD = "B"
            const val LETTER_C_THIRD = "C"
            const val SEND_LOGIN_SMS_MESSAGE = "sendLoginSmsMessage"
            const val LOGIN_MESSAGE = "loginMessage"
            const val LOGOUT = "logout"
            const val UPDATE_PROFILE = "updateProfile"
            const val UPDATE_PROFILE_MESSAGE = "updateProfileMessage"
            const val CREATE_MEMBER_QR_CODE = "createMemberQRCode"
            const val CREATE_MEMBER_QR_CODE_MESSAGE = "createMemberQRCodeMessage"
            const val DECODE_MEMBER_QR_CODE = "decodeMemberQRCode"
            const val DECODE_MEMBER_QR_CODE_MESSAGE = "decodeMemberQRCodeMessage"
            const val DECODE_LOGIN_QR_CODE = "decodeLoginQRCode"
            const val DECODE_LOGIN_QR_CODE_MESSAGE = "decodeLoginQRCodeMessage"
            const val UPDATE_PASSWORD = "updatePassword"
            const val UPDATE_PASSWORD_MESSAGE = "updatePasswordMessage"
            const val UPDATE_NOTIFICATION_OPTION = "updateNotificationOption"
            const val UPDATE_NOTIFICATION_OPTION_MESSAGE = "updateNotificationOptionMessage"
            const val UPDATE_NOTIFICATION_DISPLAY_CHAT = "updateNotificationDisplayChat"
            const val UPDATE_NOTIFICATION_DISPLAY_CHAT_MESSAGE = "updateNotificationDisplayChatMessage"
            const val SEARCH_MEMBER = "searchMember"
            const val SEARCH_MEMBER_MESSAGE = "searchMemberMessage"
            const val LETTER_N_SECOND = "N"
            const val IS_ANNOUNCEMENT_CAMEL = "isAnnouncement"
            const val INT_0_SECOND = 0
            const val INT_0_THIRD = 0
            const val INT_1_THIRD = 1
            const val INT_2_THIRD = 2
            const val SOUND = "sound"
            const val DRAW_RED_ENVELOPE_RESULT = "drawRedEnvelopeResult"
            const val UPDATE_GROUP_NAME = "updateGroupName"
            const val UPDATE_GROUP_ANNOUNCEMENT = "updateGroupAnnouncement"
            const val UPDATE_GROUP_MANAGER = "updateGroupManager"
            const val LETTER_C_FOURTH = "C"
            const val LETTER_A_FOURTH = "A"
            const val LETTER_M_SECOND = "M"
            const val LETTER_A_FIFTH = "A"
            const val LOAD = "load"
            const val OPEN_RED_VIEW = "openRedView"
            const val OPEN_RED_VIEW_GET = "openRedViewGet"
            const val OPEN_RED_VIEW_OVER = "openRedViewOver"
            const val OPEN_RED_VIEW_PACKAGE = "openRedViewPackage"
            const val UPDATE_GROUP_AVATAR = "updateGroupAvatar"
            const val MICRO_SIGN = "µ"
            const val DEGREE_SIGN = "°"
            const val BRACE_OPEN = "{"
            const val BRACE_CLOSE = "}"
            const val BRACKET_OPEN = "["
            const val BRACKET_CLOSE = "]"
            const val VERTICAL_BAR = "|"
            const val SLASH = "/"
            const val SECTION_SIGN = "§"
            const val SEARCH_KEY = "SEARCH_KEY"
            const val SEARCH_ID_OR_PHONE_GET_MEMBER = "SEARCH_ID_OR_PHONE_GET_MEMBER"
            const val SEARCH_NAME_GET_CONTACT = "SEARCH_NAME_GET_CONTACT"
            const val SEARCH_NAME_GET_GROUP = "SEARCH_NAME_GE_GROUP"
            const val INT_1_FOURTH = 1
            /**
             * These snake-case values sit beside camel-case forms elsewhere in the block, such as
             * NUMBER_OF_PEOPLE "numberOfPeople" beside NUMBER_OF_PEOPLE_SNAKE "number_of_people";
             * the two spellings are different strings.
             */
            const val SOUND_SEC = "sound_sec"
            const val INDEX_ID = "index_id"
            const val UNSEND_ID = "unsend_id"
            const val NUMBER_OF_PEOPLE_SNAKE = "number_of_people"

    }

    /**
     * Stateless holder reached as BaseConstants.density; every call reads the display metrics
     * fresh from the Context it is given.
     */
    object density {

        /**
         * Converts a density-independent size to pixels by multiplying dp by the display density
         * of the given Context. At density 2.0, 16 dp yields 32.0f, and at 1.5 it yields 24.0f.
         * The Int input is promoted to Float by the multiplication, so the result keeps any
         * fraction.
         */
        fun convertDpToPixel(dp: Int, context: Context): Float {
            // The density comes from the Context passed in, so it reflects that Context's
            // configuration at the moment of the call; nothing is cached between calls.
            val resources = context.resources
            val metrics = resources.displayMetrics
            // No rounding happens: 15 dp at density 1.5 gives 22.5f, so callers that need a whole
            // pixel count must round or truncate themselves. Zero dp gives 0f, and a negative dp
            // gives a negative result.
            return dp * (metrics.density)
        }
    }
}
