/*
 * Serializable holder of an avatar URL, its token and a name; the one constructor sets all three,
 * and they stay mutable afterwards.
 */
package com.talnevio.bean

import java.io.Serializable

class ForwardAvatar : Serializable {
    var avatarUrl: String = ""
    var avatarToken: String = ""
    var name: String = ""


    constructor(avatarUrl: String, avatarToken: String, name: String) : super() {
        this.avatarUrl = avatarUrl
        this.avatarToken = avatarToken
        this.name = name
    }
}
