/*
 * Generic click callback that hands the clicked value of type T back.
 */
package com.talnevio.listener

interface OnAddressBookClickListener<T> {
    fun onClick(name: T)
}
