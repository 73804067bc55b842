/*
 * Holds no state and serves only to carry the @BindingBuildInfo annotation.
 */
package com.talnevio;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {

    public DataBindingInfo() {

    }
}
