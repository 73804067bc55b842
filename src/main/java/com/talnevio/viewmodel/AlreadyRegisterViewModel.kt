/*
 * Empty view-model tied to the application, holding no state yet.
 */
package com.talnevio.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class AlreadyRegisterViewModel(application: Application) : AndroidViewModel(application) {
}
