package com.talnevio.bean

/**
 * @Description 转发消息 - 接收错误Bean
 *
 */
data class ForwardErrorMessageBean(
    var groupForbidSpeak: List<String>? = null,
    var notFriend: List<String>? = null,
    var notGroupMember: List<String>? = null
)
