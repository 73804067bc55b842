/*
 * Host callbacks that sign-in and registration screens call to open or close one another, to show
 * bottom sheets, and to pass back a chosen country code.
 */
package com.talnevio.listener

interface FragmentListener {
    fun onOpenPrivacyPolicyFragment()
    fun onClosePrivacyPolicyFragment()
    fun onOpenCountryCodeFragment(from: String)
    fun onCloseCountryCodeFragment()
    fun onOpenRegisterUserFragment()
    fun onCloseRegisterUserFragment()
    fun onOpenPhonePasswordFragment(country: String, phone: String)
    fun onClosePhonePasswordFragment()
    fun onOpenSignInFragment()
    fun onCloseSignInFragment()
    /**
     * Passes the registration inputs collected so far to the SMS step.
     */
    fun onOpenSendSmsFragment(nickname: String, password: String, invitationCode: String, countryCode: String, phoneNumber: String)
    fun onCloseSendSmsFragment()
    fun onCloseSafetyVerificationFragment()
    fun onOpenSendSmsBottomSheet()
    fun onOpenSelectUploadBottomSheet()
    fun onSelectCountryCode(countryName: String, countryCode: String, from: String)

    fun onCloseAlreadyRegisterFragment()
    fun onSelectReSign()

    fun onLastSignInMode(mode: String)
}
