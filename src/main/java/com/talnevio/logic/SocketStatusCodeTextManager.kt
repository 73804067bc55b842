/*
 * Turns numeric status codes into localized message text through one shared instance. getLocalText
 * and getText both parse the code with getIntStatusCode and map the number through the same table
 * of string resources. Any number the table lacks returns an empty string, including the -1 that
 * stands for unparsable input. getLocalText formats the resource with an empty argument and strips
 * leftover empty parentheses. getText fills the argument with the event code followed by the raw
 * status code. getStatusCode is separate and only zero-pads a number.
 */
package com.talnevio.logic

import com.talnevio.R
import com.talnevio.base.BaseApplication

class SocketStatusCodeTextManager {

    /**
     * Holds the object that the companion exposes; it is created when InstanceHolder is first
     * accessed.
     */
    private object InstanceHolder {
        val instance = SocketStatusCodeTextManager()
    }

    /**
     * Parses with String.toInt, which accepts leading zeros, so "0027" gives 27. Blank or
     * non-numeric text, or a value outside the Int range, leaves the default -1, which no table
     * entry matches.
     */
    fun getIntStatusCode(statusCode: String): Int {
        Lcg.d("getIntStatusCode", "statusCode: $statusCode")
        var resultCode = -1
        try {
            resultCode = statusCode.toInt()
        } catch (e: NumberFormatException) {
            // toInt raises NumberFormatException for bad text. Catching it makes the method return
            // -1 instead of throwing.
            Lcg.d("getIntStatusCode", "e: " + e.message)
        }
        return resultCode
    }


    fun getLocalText(eventCode: String, statusCode: String): String {
        Lcg.d("getLocalText")
        val resId: Int
        val intStatusCode = getIntStatusCode(statusCode)
        // Codes missing from the table fall to else and end as an empty string. Examples are 0,
        // 30, 37, 115, 118, 121 and anything above 130. getText repeats the same table, so a new
        // code must be added to both for the two methods to agree.
        resId = when (intStatusCode) {
            1 -> R.string.server_connection_verification_failed
            2 -> R.string.ciphertext_format_abnormal_restart_the_program
            3, 4, 5, 6, 7 -> R.string.data_format_abnormal_restart_the_program
            8 -> R.string.time_correction_abnormal_restart_the_program
            // Many unrelated numbers share one message, such as 9 and 76. The number itself
            // appears only if the resource formats the argument that getText supplies.
            9, 10, 11, 16, 17, 19, 36, 42, 49, 62, 65, 71, 76 -> R.string.data_format_error_new
            12, 13, 14, 15, 34, 126 -> R.string.server_abnormality
            18 -> R.string.sms_verification_code_has_not_expired
            20, 21 -> R.string.friend_invitation_code_error
            22 -> R.string.country_code_format_error
            23 -> R.string.phone_format_error
            24 -> R.string.malformed_nickname
            25 -> R.string.send_sms_verification_failed
            26, 31, 33 -> R.string.sms_verification_code_error
            27 -> R.string.wrong_security_code
            28, 29 -> R.string.device_has_reached_sms_sending_limit_please_try_again_in_30_minutes
            32 -> R.string.sms_verification_code_expired
            35, 90, 91, 92, 124, 125 -> R.string.file_format_error
            38 -> R.string.member_information_is_wrong
            39 -> R.string.incorrect_account_and_password
            40 -> R.string.account_has_been_disabled_please_contact_the_operator
            41 -> R.string.id_format_error
            43 -> R.string.id_cannot_be_modified
            44 -> R.string.incorrect_gender_format
            45, 46 -> R.string.password_format_error
            47 -> R.string.the_new_password_is_the_same_as_the_old_password
            48 -> R.string.abnormal_format_of_introduction
            50 -> R.string.you_can_not_add_yourself_as_a_friend
            51, 61 -> R.string.wait_for_the_other_party_to_agree_to_add_friends
            52 -> R.string.qr_code_information_error
            53 -> R.string.the_barcode_time_limit_has_expired_please_refresh_the_barcode
            54 -> R.string.the_barcode_is_invalid_please_refresh_the_barcode
            55, 57 -> R.string.failed_to_agree_with_friend
            56 -> R.string.already_friends
            58, 59, 60 -> R.string.non_friendship
            63, 99, 100, 101, 120 -> R.string.data_format_is_abnormal
            64 -> R.string.unable_to_remove_superior_friend
            66 -> R.string.group_does_not_exist
            67, 68, 72, 77, 78, 79, 80, 81, 93, 95, 96, 128 -> R.string.insufficient_feature_permissions
            69, 70, 75 -> R.string.insufficient_number_of_people_invited
            73, 74 -> R.string.the_new_group_name_is_the_same_as_the_old_group_name
            82 -> R.string.the_number_of_administrators_has_reached_the_upper_limit
            83 -> R.string.group_administrator_cannot_specify_group_owner
            84 -> R.string.there_are_non_group_personnel_or_non_administrative_accounts_in_the_designated_list
            85 -> R.string.the_other_party_is_not_a_member_of_the_group
            86, 114 -> R.string.the_specified_account_has_insufficient_permissions
            87 -> R.string.group_name_format_error
            88 -> R.string.chat_messages_cannot_be_completely_blank
            89 -> R.string.group_normal_members_are_prohibited_from_speaking
            94 -> R.string.unable_to_retrieve_message_after_timeout
            97, 104 -> R.string.insufficient_account_permissions
            98 -> R.string.the_number_of_transmissible_person_has_exceeded_the_upper_limit_9
            102 -> R.string.the_transfer_file_has_expired
            103 -> R.string.insufficient_points
            105 -> R.string.incorrect_amount_format
            106 -> R.string.red_envelope_name_is_wrong
            107 -> R.string.red_envelope_type_error
            108 -> R.string.red_envelope_activity_time_is_wrong
            109, 110 -> R.string.the_number_of_red_envelopesc_is_wrong
            111, 112 -> R.string.red_envelope_amount_is_wrong
            113 -> R.string.wallet_holds_insufficient_points
            116 -> R.string.no_such_red_envelope_activity
            117 -> R.string.cannot_receive_red_envelopes_repeatedly
            119 -> R.string.the_old_password_does_not_match
            122 -> R.string.abnormal_search_criteria_format
            123 -> R.string.groups_announcement_malformed
            127, 129, 130 -> R.string.repeat_login
            else -> -1
        }
        // getString formats the resource with an empty argument, and then every literal "()" is
        // removed. A message whose placeholder sits inside parentheses therefore shows no empty
        // brackets. A resource without a placeholder comes back as written, because surplus format
        // arguments are ignored.
        return if (resId == -1) "" else BaseApplication.context().getString(resId, "")
            .replace("()", "")
    }

    // Left-pads the code with zeros to four digits.
    fun getStatusCode(statusCode: Int): String {
        Lcg.d("getIntStatusCode", "statusCode: $statusCode")
        // Pads according to the length of the decimal text: 7 gives "0007", 42 gives "0042", and
        // 1234 and 12345 come back unchanged. The minus sign counts toward the length, so -5
        // becomes "00-5".
        return when (statusCode.toString().length) {
            1 -> "000$statusCode"
            2 -> "00$statusCode"
            3 -> "0$statusCode"
            else -> statusCode.toString()
        }
    }

    /**
     * Looks up the code exactly as getLocalText does but fills the resource argument differently.
     * statusCode is parsed for the lookup, yet it is inserted into the text as given.
     */
    fun getText(eventCode: String, statusCode: String): String {
        val resId: Int
        val intStatusCode = getIntStatusCode(statusCode)
        // This table matches getLocalText entry for entry, and a change here must be copied there.
        resId = when (intStatusCode) {
            1 -> R.string.server_connection_verification_failed
            2 -> R.string.ciphertext_format_abnormal_restart_the_program
            3, 4, 5, 6, 7 -> R.string.data_format_abnormal_restart_the_program
            8 -> R.string.time_correction_abnormal_restart_the_program
            9, 10, 11, 16, 17, 19, 36, 42, 49, 62, 65, 71, 76 -> R.string.data_format_error_new
            12, 13, 14, 15, 34, 126 -> R.string.server_abnormality
            18 -> R.string.sms_verification_code_has_not_expired
            20, 21 -> R.string.friend_invitation_code_error
            22 -> R.string.country_code_format_error
            23 -> R.string.phone_format_error
            24 -> R.string.malformed_nickname
            25 -> R.string.send_sms_verification_failed
            26, 31, 33 -> R.string.sms_verification_code_error
            27 -> R.string.wrong_security_code
            28, 29 -> R.string.device_has_reached_sms_sending_limit_please_try_again_in_30_minutes
            32 -> R.string.sms_verification_code_expired
            35, 90, 91, 92, 124, 125 -> R.string.file_format_error
            38 -> R.string.member_information_is_wrong
            39 -> R.string.incorrect_account_and_password
            40 -> R.string.account_has_been_disabled_please_contact_the_operator
            41 -> R.string.id_format_error
            43 -> R.string.id_cannot_be_modified
            44 -> R.string.incorrect_gender_format
            45, 46 -> R.string.password_format_error
            47 -> R.string.the_new_password_is_the_same_as_the_old_password
            48 -> R.string.abnormal_format_of_introduction
            50 -> R.string.you_can_not_add_yourself_as_a_friend
            51, 61 -> R.string.wait_for_the_other_party_to_agree_to_add_friends
            52 -> R.string.qr_code_information_error
            53 -> R.string.the_barcode_time_limit_has_expired_please_refresh_the_barcode
            54 -> R.string.the_barcode_is_invalid_please_refresh_the_barcode
            55, 57 -> R.string.failed_to_agree_with_friend
            56 -> R.string.already_friends
            58, 59, 60 -> R.string.non_friendship
            63, 99, 100, 101, 120 -> R.string.data_format_is_abnormal
            64 -> R.string.unable_to_remove_superior_friend
            66 -> R.string.group_does_not_exist
            67, 68, 72, 77, 78, 79, 80, 81, 93, 95, 96, 128 -> R.string.insufficient_feature_permissions
            69, 70, 75 -> R.string.insufficient_number_of_people_invited
            73, 74 -> R.string.the_new_group_name_is_the_same_as_the_old_group_name
            82 -> R.string.the_number_of_administrators_has_reached_the_upper_limit
            83 -> R.string.group_administrator_cannot_specify_group_owner
            84 -> R.string.there_are_non_group_personnel_or_non_administrative_accounts_in_the_designated_list
            85 -> R.string.the_other_party_is_not_a_member_of_the_group
            86, 114 -> R.string.the_specified_account_has_insufficient_permissions
            87 -> R.string.group_name_format_error
            88 -> R.string.chat_messages_cannot_be_completely_blank
            89 -> R.string.group_normal_members_are_prohibited_from_speaking
            94 -> R.string.unable_to_retrieve_message_after_timeout
            97, 104 -> R.string.insufficient_account_permissions
            98 -> R.string.the_number_of_transmissible_person_has_exceeded_the_upper_limit_9
            102 -> R.string.the_transfer_file_has_expired
            103 -> R.string.insufficient_points
            105 -> R.string.incorrect_amount_format
            106 -> R.string.red_envelope_name_is_wrong
            107 -> R.string.red_envelope_type_error
            108 -> R.string.red_envelope_activity_time_is_wrong
            109, 110 -> R.string.the_number_of_red_envelopesc_is_wrong
            111, 112 -> R.string.red_envelope_amount_is_wrong
            113 -> R.string.wallet_holds_insufficient_points
            116 -> R.string.no_such_red_envelope_activity
            117 -> R.string.cannot_receive_red_envelopes_repeatedly
            119 -> R.string.the_old_password_does_not_match
            122 -> R.string.abnormal_search_criteria_format
            123 -> R.string.groups_announcement_malformed
            127, 129, 130 -> R.string.repeat_login
            else -> -1
        }
        // The argument is the event code joined to the untouched status string. For example,
        // eventCode "A1" and statusCode "0027" select wrong_security_code and format it with
        // "A10027". Unlike getLocalText, nothing is stripped from the result.
        return if (resId == -1) "" else BaseApplication.context()
            .getString(resId, "$eventCode$statusCode")
    }

    companion object {
        @JvmField
        val instance: SocketStatusCodeTextManager = InstanceHolder.instance

        fun getInstance() = instance
    }
}
