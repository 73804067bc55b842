/*
 * Lets an item type report the layout resource id used to inflate its row view.
 */
package com.talnevio.adapter

interface IItemLayoutRes {
    val layoutRes: Int
}
