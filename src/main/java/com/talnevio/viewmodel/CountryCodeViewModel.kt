/*
 * Empty view-model that defines no fields, methods or state.
 */
package com.talnevio.viewmodel

import androidx.lifecycle.ViewModel

class CountryCodeViewModel : ViewModel() {
}
