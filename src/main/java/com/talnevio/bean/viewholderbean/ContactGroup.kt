package com.talnevio.bean.viewholderbean

import com.talnevio.R
import com.talnevio.adapter.IItemLayoutRes

/**
 * Row model for the fixed "groups" entry of the contact list. It carries no data; layoutRes
 * defaults to view_system_contact_group.
 */
data class ContactGroup(
    override val layoutRes: Int = R.layout.view_system_contact_group
) : IItemLayoutRes
