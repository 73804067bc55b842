/*
 * Fieldless class whose instances carry no data and compare by identity.
 */
package com.talnevio.bean

class GetAddressBookDataBean
